package com.melvotra.android.util;

/**
 * Marks a record that is kept as JSON text and read back from it (see NetworkEvent.fromJsonString).
 */
public interface Persistable {
}
