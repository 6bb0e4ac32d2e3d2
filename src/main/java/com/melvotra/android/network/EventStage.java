/*
 * Three event stages, declared in the order Before, Complete, Finished.
 */
package com.melvotra.android.network;

public enum EventStage {
    Before, Complete, Finished
}
