/*
 * Defines sixteen int constants that together use each value from 0x100 to 0x10f (256 to 271)
 * exactly once, so a new code needs a value outside that range to stay distinct.
 */
package com.lanlevio.cleaner.function.dataflow;

public interface TokenCodes {
    int KEYWORD_BREAK = 0x10a;

    int KEYWORD_CASE = 0x10e;

    int KEYWORD_CATCH = 0x106;

    int KEYWORD_CONTINUE = 0x10d;

    int KEYWORD_DOUBLE = 0x104;

    int KEYWORD_FINAL = 0x108;

    int KEYWORD_FLOAT = 0x107;

    int KEYWORD_IF = 0x103;

    int KEYWORD_INTERFACE = 0x109;

    int KEYWORD_NEW = 0x101;

    int KEYWORD_PACKAGE = 0x10f;

    int KEYWORD_PROTECTED = 0x105;

    int KEYWORD_PUBLIC = 0x102;

    int KEYWORD_SHORT = 0x10b;

    int KEYWORD_SYNCHRONIZED = 0x100;

    int KEYWORD_THROWS = 0x10c;
}
