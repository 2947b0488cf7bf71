package app.registration;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class RegistrationIds {

    public static String generateId() {
        final UUID uuid = UUID.randomUUID();
        // Sixteen bytes hold the UUID; the seventeenth receives the first byte before it is
        // overwritten.
        final ByteBuffer buffer = ByteBuffer.wrap(new byte[Long.BYTES * 2 + 1]);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        byte[] bytes = buffer.array();

        // keep the original first byte in the spare last slot
        bytes[Long.BYTES * 2] = bytes[0];
        bytes[0] = (byte) ((bytes[0] & lowNibbleMask) | versionBits); // first four bits become 0111

        // URL-safe, no padding, no line wrap
        byte[] encode64 = Base64.encode(bytes, 11);
        // Seventeen bytes give 23 unpadded Base64 characters; the first 22 carry 132 bits,
        // dropping the last four.
        return new String(encode64, Charset.defaultCharset()).substring(0, 22);
    }

    public static final byte versionBits = Byte.parseByte("01110000", 2);
    public static final byte lowNibbleMask = Byte.parseByte("00001111", 2);
}
