/*
 * Reads one 32-bit field of an ELF section header entry into info. The entry's place is found from
 * the descriptor's table offset and entry size, and the bytes are read in the descriptor's byte
 * order.
 */
package ms.bd.device;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SectionOffsetReader extends Elf.SectionHeader {

    public SectionOffsetReader(RandomAccessSource source, Elf.SectionDescriptor descriptor, int index)
            throws IOException {

        // The buffer's order must be set before getInt, otherwise the default big-endian order
        // would be used for every file.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byteBuffer.order(
                descriptor.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // unsigned 32-bit field at byte 44 of the indexed entry
        long offset = descriptor.sectionTableOffset +
                        (index * descriptor.sectionEntrySize) +
                        44L;

        source.read(byteBuffer, offset, 4);
        // Masking keeps the value unsigned: the bytes FF FF FF FF give 4294967295 instead of -1.
        this.info = byteBuffer.getInt() & 0xffffffffL;
    }
}
