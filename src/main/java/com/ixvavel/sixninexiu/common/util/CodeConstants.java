/*
 * Integer code constants, each named after its own value, with NEG_ marking a negative one; the
 * code gives them no meaning beyond the number. They are static final primitives with constant
 * initializers, so Java copies each value into the code that uses it, and changing a value takes
 * effect only where users are recompiled.
 */
package com.ixvavel.sixninexiu.common.util;

/**
 * A plain class with only static fields and no declared constructor, so Java supplies a public
 * no-argument one.
 */
public class CodeConstants {

    /**
     * Constants are not kept in numeric order, so checking whether a value already exists means
     * scanning the whole list; a new constant should keep its name matching its value.
     */
    public static final int CODE_1 = 1 ;
    public static final int CODE_2 = 2 ;
    public static final int CODE_3 = 3 ;
    /**
     * Two four-digit codes sit among the one-digit ones rather than with the 1000 range further
     * down.
     */
    public static final int CODE_3001 = 3001 ;
    public static final int CODE_4310 = 4310 ;
    public static final int CODE_4 = 4 ;
    public static final int CODE_5 = 5 ;
    public static final int CODE_6 = 6 ;
    public static final int CODE_7 = 7 ;
    public static final int CODE_8 = 8 ;
    public static final int CODE_9 = 9 ;
    public static final int CODE_10 = 10 ;
    public static final int CODE_11 = 11 ;
    /**
     * CODE_99 breaks the run between 11 and 12.
     */
    public static final int CODE_99 = 99 ;
    public static final int CODE_12 = 12 ;
    public static final int CODE_13 = 13 ;
    public static final int CODE_14 = 14 ;
    public static final int CODE_15 = 15 ;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17 ;
    /**
     * ActivityUtils tests room types against the literals 18 and 19, equal to CODE_18 and CODE_19,
     * without referring to this class.
     */
    public static final int CODE_18 = 18 ;
    public static final int CODE_19 = 19 ;
    public static final int CODE_20 = 20 ;
    public static final int CODE_21 = 21 ;
    public static final int CODE_22 = 22 ;
    public static final int CODE_23 = 23 ;
    public static final int CODE_24 = 24 ;
    public static final int CODE_25 = 25 ;
    public static final int CODE_26 = 26 ;
    public static final int CODE_27 = 27 ;
    public static final int CODE_31 = 31 ;
    public static final int CODE_34 = 34 ;
    public static final int CODE_35 = 35 ;
    public static final int CODE_36 = 36 ;
    public static final int CODE_38 = 38 ;
    public static final int CODE_39 = 39 ;
    public static final int CODE_40 = 40 ;
    public static final int CODE_41 = 41 ;
    public static final int CODE_42 = 42 ;
    public static final int CODE_45 = 45 ;
    public static final int CODE_46 = 46 ;
    public static final int CODE_47 = 47 ;
    public static final int CODE_48 = 48 ;
    public static final int CODE_49 = 49 ;
    public static final int CODE_50 = 50 ;
    public static final int CODE_51 = 51 ;

    /**
     * The sequence skips from 51 to 56, then to 59 and 71; the blank lines separate these groups
     * but hold nothing.
     */
    public static final int CODE_56 = 56 ;
    public static final int CODE_57 = 57 ;

    public static final int CODE_59 = 59 ;

    public static final int CODE_71 = 71 ;
    /**
     * The negative codes begin here; the minus sign is spelled NEG_ because a Java identifier
     * cannot contain it.
     */
    public static final int CODE_NEG_33 = -33 ;
    public static final int CODE_NEG_34 = -34 ;
    public static final int CODE_NEG_35 = -35 ;
    public static final int CODE_NEG_36 = -36 ;
    public static final int CODE_NEG_37 = -37 ;
    /**
     * CODE_100 and CODE_101 sit between the negatives and the 70s, and 94 comes before 90 below,
     * so position says nothing about value.
     */
    public static final int CODE_100 = 100 ;
    public static final int CODE_101 = 101 ;
    public static final int CODE_74 = 74 ;
    public static final int CODE_78 = 78 ;
    public static final int CODE_79 = 79 ;
    public static final int CODE_80 = 80 ;
    public static final int CODE_81 = 81 ;
    public static final int CODE_82 = 82 ;
    public static final int CODE_83 = 83 ;
    public static final int CODE_94 = 94 ;
    public static final int CODE_90 = 90 ;
    public static final int CODE_92 = 92 ;
    public static final int CODE_95 = 95 ;
    public static final int CODE_96 = 96 ;
    public static final int CODE_97 = 97 ;
    public static final int CODE_98 = 98 ;
    public static final int CODE_501 = 501 ;
    public static final int CODE_511 = 511 ;
    public static final int CODE_510 = 510 ;
    public static final int CODE_518 = 518 ;
    public static final int CODE_520 = 520 ;
    /**
     * The 1000 range is split: 1006 to 1025 are here, 1014 is further down, and 1000, 1001, 1002,
     * 1009, 1013 and 1018 are near the end.
     */
    public static final int CODE_1006 = 1006 ;
    public static final int CODE_1007 = 1007 ;
    public static final int CODE_1008 = 1008 ;
    public static final int CODE_1010 = 1010 ;
    public static final int CODE_1011 = 1011 ;
    public static final int CODE_1016= 1016 ;
    public static final int CODE_1017 = 1017 ;
    public static final int CODE_1021 = 1021 ;
    public static final int CODE_1022 = 1022 ;
    public static final int CODE_1023 = 1023 ;
    public static final int CODE_1025 = 1025 ;
    public static final int CODE_300 = 300 ;
    public static final int CODE_500 = 500 ;


    /**
     * CODE_1100 and CODE_1101 open a stretch that mixes three- and four-digit codes in no order.
     */
    public static final int CODE_1100 = 1100 ;
    public static final int CODE_1101 = 1101 ;
    public static final int CODE_538 = 538 ;
    public static final int CODE_413 = 413 ;
    public static final int CODE_452 = 452 ;
    public static final int CODE_450 = 450 ;
    public static final int CODE_451 = 451 ;
    public static final int CODE_414 = 414 ;
    public static final int CODE_415 = 415 ;
    public static final int CODE_546 = 546 ;
    public static final int CODE_417 = 417 ;
    public static final int CODE_530 = 530 ;
    public static final int CODE_548 = 548 ;
    public static final int CODE_558 = 558 ;
    public static final int CODE_561 = 561 ;
    public static final int CODE_563 = 563 ;
    public static final int CODE_545 = 545 ;
    public static final int CODE_562 = 562 ;
    public static final int CODE_421 = 421 ;
    public static final int CODE_531 = 531 ;
    public static final int CODE_535 = 535 ;
    /**
     * Negative counterpart of CODE_535 just above; the two names differ only by NEG_, so a slip
     * between them still compiles.
     */
    public static final int CODE_NEG_535 = -535 ;
    public static final int CODE_536 = 536 ;
    public static final int CODE_537 = 537 ;
    public static final int CODE_134 = 134 ;
    public static final int CODE_164 = 164 ;
    public static final int CODE_212 = 212 ;
    public static final int CODE_194 = 194 ;
    public static final int CODE_210 = 210 ;
    public static final int CODE_183 = 183 ;
    public static final int CODE_86 = 86 ;
    public static final int CODE_135 = 135 ;
    public static final int CODE_221 = 221 ;
    public static final int CODE_222 = 222 ;
    public static final int CODE_132 = 132 ;
    public static final int CODE_1014 = 1014 ;
    public static final int CODE_240 = 240 ;
    public static final int CODE_335 = 335 ;
    public static final int CODE_416 = 416 ;
    public static final int CODE_336 = 336 ;
    public static final int CODE_551 = 551 ;
    public static final int CODE_234 = 234 ;
    public static final int CODE_201 = 201 ;
    public static final int CODE_230 = 230 ;
    public static final int CODE_406 = 406 ;
    public static final int CODE_407 = 407 ;
    public static final int CODE_556 = 556 ;
    public static final int CODE_410 = 410 ;
    public static final int CODE_408 = 408 ;
    public static final int CODE_706 = 706 ;
    public static final int CODE_610 = 610 ;
    public static final int CODE_612 = 612 ;
    public static final int CODE_1000 = 1000 ;
    public static final int CODE_1001 = 1001 ;
    public static final int CODE_1013 = 1013 ;
    /**
     * Negative counterpart of CODE_536, declared far from it.
     */
    public static final int CODE_NEG_536 = -536 ;
    public static final int CODE_231 = 231 ;
    public static final int CODE_521 = 521 ;
    public static final int CODE_1002 = 1002 ;
    public static final int CODE_523 = 523 ;
    public static final int CODE_4001 = 4001 ;
    public static final int CODE_431 = 431 ;
    /**
     * ActivityUtils checks a result code against the literal 200 rather than this constant, so the
     * two match only while this value stays 200.
     */
    public static final int CODE_200 = 200 ;
    public static final int CODE_527 = 527 ;
    public static final int CODE_223 = 223 ;
    public static final int CODE_532 = 532 ;
    public static final int CODE_93 = 93 ;
    public static final int CODE_432 = 432 ;
    public static final int CODE_433 = 433 ;
    public static final int CODE_1018 = 1018 ;
    public static final int CODE_1009 = 1009 ;
}
