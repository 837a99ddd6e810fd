package ms.bd.device;

/**
 * Stand-in for the ByteDance device-security (metasec) SDK's ELF file model: the fields of the ELF
 * header that locate the section table, and a section header entry.
 */
public final class Elf {

    private Elf() {
    }

    /** Where the section header table lies and how its entries are encoded. */
    public static class SectionDescriptor {
        public boolean bigEndian;
        public long sectionTableOffset;
        public int sectionEntrySize;
    }

    /** One entry of the section header table; subclasses read the fields they need. */
    public abstract static class SectionHeader {
        public long info;
    }
}
