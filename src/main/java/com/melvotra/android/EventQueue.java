/*
 * Buffers analytics calls in two static concurrent collections and replays them against the
 * AppInsightCore instance when flushEvents runs. events holds tracked events, counter increments,
 * property maps and single property sets as objects of different types, and flushEvents dispatches
 * each one by its runtime type. pendingIdentities holds id strings that are replayed through
 * appendPeopleProperty. enqueueEvent adds only JsonEvent items, but the queue's raw element type
 * also admits the other types.
 */
package com.melvotra.android;

import com.melvotra.android.util.Logger2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class EventQueue {

    /**
     * Raw type, so items of any class can be queued; ConcurrentLinkedQueue lets callers add items
     * while a flush is iterating.
     */
    public static Queue events = new ConcurrentLinkedQueue();
    public static List<String> pendingIdentities = new CopyOnWriteArrayList();

    public static void enqueueEvent(String name, JSONObject properties) {
        EventQueue.JsonEvent jsonEvent = new EventQueue.JsonEvent(name, properties);
        events.add(jsonEvent);
    }

    /**
     * Replays the queued items, removing each one once replayed so nothing is replayed twice.
     */
    public static void flushEvents() {
        if (events.size() > 0) {
            Object event;
            EventQueue.NumberEvent numberEvent;
            EventQueue.JsonEvent jsonEvent;

            Iterator iterator = events.iterator();
            while (iterator.hasNext()) {
                // Each call dereferences AppInsightCore.getInstance(), so flushing requires that
                // instance to exist.
                if ((event = iterator.next()) instanceof EventQueue.JsonEvent) {
                    jsonEvent = (EventQueue.JsonEvent) event;
                    // A JsonEvent whose properties object is empty is replayed through track(name)
                    // instead of trackEvent.
                    if (jsonEvent.properties.length() > 0) {
                        Logger2.debug("processEvent eventName:" + jsonEvent.name + ", prop:" + jsonEvent.properties);
                        AppInsightCore.getInstance().trackEvent(jsonEvent.name, jsonEvent.properties);
                    } else {
                        Logger2.debug("processEvent eventName:" + jsonEvent.name);
                        AppInsightCore.getInstance().track(jsonEvent.name);
                    }
                } else if (event instanceof EventQueue.NumberEvent) {
                    numberEvent = (EventQueue.NumberEvent) event;
                    AppInsightCore.getInstance().incrementPeopleProperty(numberEvent.name, numberEvent.value);
                } else if (event instanceof Map) {
                    AppInsightCore.getInstance().setPeopleProperties((Map)event);
                } else if (event instanceof EventQueue.PropertyEvent) {
                    EventQueue.PropertyEvent propertyEvent = (EventQueue.PropertyEvent) event;
                    AppInsightCore.getInstance().setPeopleProperty(propertyEvent.name, propertyEvent.value);
                }
                // Runs for every item, including items of an unrecognised type, which are dropped
                // without replay; items added during the flush may or may not be reached in this
                // pass.
                iterator.remove();

            }
        }

        if(pendingIdentities.size() > 0) {
            // CopyOnWriteArrayList iterators walk a snapshot and reject iterator.remove, so
            // removal goes through the list; remove(id) drops the first equal string, so two
            // queued copies of one id are each replayed and each removed.
            Iterator identityIterator = pendingIdentities.iterator();

            while (identityIterator.hasNext()) {
                String id = (String) identityIterator.next();
                AppInsightCore.getInstance().appendPeopleProperty(id);
                pendingIdentities.remove(id);
            }
        }

    }

    public static class PropertyEvent {

        public String name;
        public Object value;

        public PropertyEvent(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class NumberEvent {

        public String name;
        public Number value;

        public NumberEvent(String name, Number value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class JsonEvent {

        public String name;
        public JSONObject properties;

        public JsonEvent(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }
}
