package ms.bd.device;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the ByteDance device-security (metasec) SDK's file reader used for ELF parsing.
 */
public interface RandomAccessSource {

    /**
     * Reads length bytes at offset into buffer (cleared first) and flips it, so the bytes read
     * are ready to get.
     */
    void read(ByteBuffer buffer, long offset, int length) throws IOException;
}
