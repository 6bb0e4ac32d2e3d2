package com.melvotra.android.network;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An {@code OutputStream} that writes all data to a target stream and copies it
 * to branch streams while limiting the number of bytes copied to the branches.
 */
public class CappedTeeOutputStream extends OutputStream {
    /**
     * Branches get copies only while the running count stays within limit. The target always gets
     * every byte.
     */
    public final List<OutputStream> branches = new ArrayList<OutputStream>();

    public final OutputStream target;

    public int limit = Integer.MAX_VALUE;

    public int count;

    public boolean limitReached;

    /**
     * Instantiate with the target OutputStream
     * @param os OutputStream
     */
    public CappedTeeOutputStream(OutputStream os) {
        target = os;
    }

    /**
     * Set limit of total bytes to be written.
     * @param limit limit, specify {@code Integer.MAX_VALUE} to ignore it
     *
     * @return this instance
     */
    public CappedTeeOutputStream setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public void close() throws IOException {
        target.close();

        for (OutputStream stream : branches) {
            stream.close();
        }
    }

    @Override
    public void flush() throws IOException {
        target.flush();

        for (OutputStream stream : branches) {
            stream.flush();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        // The target is written before the cap check, so it still gets data after the branches
        // stop.
        target.write(oneByte);

        if (limitReached) { return; }

        // When count equals limit, the next byte trips the flag instead of being copied. With
        // limit 3, bytes 1 to 3 reach the branches and byte 4 does not.
        if (count >= limit) {
            limitReached = true;
            return;
        }

        for (OutputStream stream : branches) {
            stream.write(oneByte);
        }

        count += 1;
    }

    /**
     * Adds a branch OutputStream.
     * @param os OutputStream
     */
    public void addBranch(OutputStream os) {
        branches.add(os);
    }

    public boolean getLimitReached() {
        return limitReached;
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        target.write(buffer);

        if (limitReached) { return; }

        // A buffer that would cross the limit is withheld from the branches whole, even if part of
        // it would fit. Once the flag is set, no later write reaches them.
        if (count + buffer.length > limit) {
            limitReached = true;
            return;
        }

        for (OutputStream stream : branches) {
            stream.write(buffer);
        }

        count += buffer.length;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        target.write(buffer, offset, count);

        if (limitReached) { return; }

        // The parameter count shadows the field, hence this.count for the running total.
        if (this.count + count > limit) {
            limitReached = true;
            return;
        }

        for (OutputStream stream : branches) {
            stream.write(buffer, offset, count);
        }

        this.count += count;
    }
}
