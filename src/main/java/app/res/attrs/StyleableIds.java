/*
 * Pairs twenty-nine arrays of attribute ids with constants that give positions inside them, so an
 * entry is read as styleableX[styleableXIndexN]. Each constant equals the number at the end of its
 * name, and each array lists its ids in ascending numeric order. Some ids appear in several arrays
 * at different positions, so a constant is only valid for the array its name carries. Inserting or
 * removing an id shifts every later position, and every constant after it must shift to match. The
 * index constants are compile-time constants copied into the code that uses them.
 */
package app.res.attrs;

// Attribute id arrays, each followed by the positions of its attributes within it.
public final class StyleableIds {
    /**
     * Eight entries at positions 0 to 7, each with its own constant. For example,
     * styleableOne[styleableOneIndex3] is 2130968869, and that same id sits at position 9 in
     * styleableFourteen and at position 6 in styleableTwentyFour.
     */
    public static final int[] styleableOne = new int[]{16842964, 16843919, 16844096, 2130968869, 2130968891,
            2130969131, 2130969132, 2130969489};
    public static final int styleableOneIndex0 = 0;
    public static final int styleableOneIndex1 = 1;
    public static final int styleableOneIndex2 = 2;
    public static final int styleableOneIndex3 = 3;
    public static final int styleableOneIndex4 = 4;
    public static final int styleableOneIndex5 = 5;
    public static final int styleableOneIndex6 = 6;
    /**
     * Index7 is the last valid position (length 8 minus 1); styleableOne[styleableOneIndex7] reads
     * 2130969489.
     */
    public static final int styleableOneIndex7 = 7;

    /**
     * Two entries: Index0 reads 2130969126 and Index1 reads 2130969127.
     */
    public static final int[] styleableTwo = new int[]{2130969126, 2130969127};
    public static final int styleableTwoIndex0 = 0;
    public static final int styleableTwoIndex1 = 1;

    /**
     * Seven entries with one constant for each position from 0 to 6. Index6 reads 2130969646, the
     * largest value, so an id appended after it would need a new Index7.
     */
    public static final int[] styleableThree = new int[]{2130968643, 2130968655, 2130968657, 2130968973, 2130969191,
            2130969205, 2130969646};
    public static final int styleableThreeIndex0 = 0;
    public static final int styleableThreeIndex1 = 1;
    public static final int styleableThreeIndex2 = 2;
    public static final int styleableThreeIndex3 = 3;
    public static final int styleableThreeIndex4 = 4;
    public static final int styleableThreeIndex5 = 5;
    public static final int styleableThreeIndex6 = 6;

    /**
     * Thirteen entries, but the constants run only from 0 to 11. Position 12, which holds
     * 2130969380, has no named index in this group.
     */
    public static final int[] styleableFour = new int[]{16843840, 2130968653, 2130968665, 2130968666, 2130968667,
            2130968668, 2130968669, 2130968671, 2130968672, 2130968673, 2130968946, 2130969377, 2130969380};
    public static final int styleableFourIndex0 = 0;
    public static final int styleableFourIndex1 = 1;
    public static final int styleableFourIndex2 = 2;
    public static final int styleableFourIndex3 = 3;
    public static final int styleableFourIndex4 = 4;
    public static final int styleableFourIndex5 = 5;
    public static final int styleableFourIndex6 = 6;
    public static final int styleableFourIndex7 = 7;
    public static final int styleableFourIndex8 = 8;
    public static final int styleableFourIndex9 = 9;
    public static final int styleableFourIndex10 = 10;
    /**
     * Position 11 holds 2130969377. The pair 2130969377, 2130969380 also sits at 36 and 37 in
     * styleableFive, at 17 and 18 in styleableFourteen, at 0 and 1 in styleableNineteen, and at 52
     * and 53 in styleableTwentyEight.
     */
    public static final int styleableFourIndex11 = 11;

    /**
     * Forty-one entries at positions 0 to 40. The six smaller values fill positions 0 to 5, and
     * the remaining thirty-five follow in ascending order from 2130968726.
     */
    public static final int[] styleableFive = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130968726, 2130968727, 2130968728, 2130968729, 2130968731, 2130968732, 2130968733, 2130968735,
            2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968746, 2130968747,
            2130968748, 2130968750, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758,
            2130968759, 2130968882, 2130968963, 2130968977, 2130968982, 2130969322, 2130969377, 2130969380,
            2130969384, 2130969573, 2130969579};
    /**
     * Index0 reads 16842804, the same id that styleableTwentyOne and styleableTwentyNine hold at
     * their position 0.
     */
    public static final int styleableFiveIndex0 = 0;
    public static final int styleableFiveIndex1 = 1;
    public static final int styleableFiveIndex2 = 2;
    public static final int styleableFiveIndex3 = 3;
    public static final int styleableFiveIndex4 = 4;
    public static final int styleableFiveIndex5 = 5;
    public static final int styleableFiveIndex6 = 6;
    public static final int styleableFiveIndex7 = 7;
    public static final int styleableFiveIndex8 = 8;
    public static final int styleableFiveIndex9 = 9;
    public static final int styleableFiveIndex10 = 10;
    public static final int styleableFiveIndex11 = 11;
    public static final int styleableFiveIndex12 = 12;
    public static final int styleableFiveIndex13 = 13;
    public static final int styleableFiveIndex14 = 14;
    public static final int styleableFiveIndex15 = 15;
    public static final int styleableFiveIndex16 = 16;
    public static final int styleableFiveIndex17 = 17;
    public static final int styleableFiveIndex18 = 18;
    public static final int styleableFiveIndex19 = 19;
    public static final int styleableFiveIndex20 = 20;
    public static final int styleableFiveIndex21 = 21;
    public static final int styleableFiveIndex22 = 22;
    public static final int styleableFiveIndex23 = 23;
    public static final int styleableFiveIndex24 = 24;
    public static final int styleableFiveIndex25 = 25;
    public static final int styleableFiveIndex26 = 26;
    public static final int styleableFiveIndex27 = 27;
    public static final int styleableFiveIndex28 = 28;
    public static final int styleableFiveIndex29 = 29;
    public static final int styleableFiveIndex30 = 30;
    /**
     * Index31 reads 2130968882, the first entry after the run that ends with 2130968759 at
     * position 30.
     */
    public static final int styleableFiveIndex31 = 31;
    public static final int styleableFiveIndex32 = 32;
    public static final int styleableFiveIndex33 = 33;
    public static final int styleableFiveIndex34 = 34;
    public static final int styleableFiveIndex35 = 35;
    public static final int styleableFiveIndex36 = 36;
    /**
     * The constants jump from 36 to 38. Position 37, which holds 2130969380, has no name here,
     * while position 36 (2130969377) does.
     */
    public static final int styleableFiveIndex38 = 38;
    public static final int styleableFiveIndex39 = 39;
    /**
     * Index40 is the last valid position (length 41 minus 1) and reads 2130969579.
     */
    public static final int styleableFiveIndex40 = 40;

    /**
     * Seven entries at positions 0 to 6, all named; the ids 2130968742 to 2130968744 sit at
     * positions 1 to 3.
     */
    public static final int[] styleableSix = new int[]{2130968725, 2130968742, 2130968743, 2130968744, 2130969369,
            2130969390, 2130969391};
    public static final int styleableSixIndex0 = 0;
    public static final int styleableSixIndex1 = 1;
    public static final int styleableSixIndex2 = 2;
    public static final int styleableSixIndex3 = 3;
    public static final int styleableSixIndex4 = 4;
    public static final int styleableSixIndex5 = 5;
    public static final int styleableSixIndex6 = 6;

    /**
     * Seventeen entries at positions 0 to 16; positions 3 to 9 hold the consecutive ids 2130968892
     * to 2130968898.
     */
    public static final int[] styleableSeven = new int[]{2130968769, 2130968770, 2130968812, 2130968892, 2130968893,
            2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130969193, 2130969348, 2130969350,
            2130969490, 2130969597, 2130969598, 2130969613};
    public static final int styleableSevenIndex0 = 0;
    public static final int styleableSevenIndex1 = 1;
    public static final int styleableSevenIndex2 = 2;
    public static final int styleableSevenIndex3 = 3;
    public static final int styleableSevenIndex4 = 4;
    public static final int styleableSevenIndex5 = 5;
    public static final int styleableSevenIndex6 = 6;
    public static final int styleableSevenIndex7 = 7;
    public static final int styleableSevenIndex8 = 8;
    public static final int styleableSevenIndex9 = 9;
    public static final int styleableSevenIndex10 = 10;
    public static final int styleableSevenIndex11 = 11;
    public static final int styleableSevenIndex12 = 12;
    public static final int styleableSevenIndex13 = 13;
    public static final int styleableSevenIndex14 = 14;
    public static final int styleableSevenIndex15 = 15;
    /**
     * Index16 is the last valid position (length 17 minus 1) and reads 2130969613.
     */
    public static final int styleableSevenIndex16 = 16;

    /**
     * Two entries: Index0 reads 2130969063 and Index1 reads 2130969064.
     */
    public static final int[] styleableEight = new int[]{2130969063, 2130969064};
    public static final int styleableEightIndex0 = 0;
    public static final int styleableEightIndex1 = 1;

    /**
     * styleableNine and styleableTen both hold 2130968663 at position 0, so their Index0 constants
     * read the same id from different arrays.
     */
    public static final int[] styleableNine = new int[]{2130968663, 2130968664};
    public static final int styleableNineIndex0 = 0;
    public static final int styleableNineIndex1 = 1;

    /**
     * A single-entry array: 0 is its only valid index, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableTen = new int[]{2130968663};
    public static final int styleableTenIndex0 = 0;

    /**
     * Five entries, but only positions 2 and 3 have constants, reading 2130969030 and 2130969135;
     * positions 0, 1 and 4 are reachable only by a literal index.
     */
    public static final int[] styleableEleven = new int[]{16842927, 2130968974, 2130969030, 2130969135, 2130969647};
    public static final int styleableElevenIndex2 = 2;
    public static final int styleableElevenIndex3 = 3;

    /**
     * Three entries at positions 0 to 2, all named; the two smaller values precede 2130968943.
     */
    public static final int[] styleableTwelve = new int[]{16843017, 16843264, 2130968943};
    public static final int styleableTwelveIndex0 = 0;
    public static final int styleableTwelveIndex1 = 1;
    public static final int styleableTwelveIndex2 = 2;

    /**
     * One entry, 16843296, and 0 is its only valid index.
     */
    public static final int[] styleableThirteen = new int[]{16843296};
    public static final int styleableThirteenIndex0 = 0;

    /**
     * Twenty-one entries at positions 0 to 20. Positions 1 to 4 hold 16843191 to 16843194, which
     * styleableSixteen keeps at 0 to 3, and positions 17 and 18 hold 2130969377 and 2130969380.
     */
    public static final int[] styleableFourteen = new int[]{16842964, 16843191, 16843192, 16843193, 16843194,
            16843237, 2130968653, 2130968654, 2130968824, 2130968869, 2130968976, 2130968978, 2130968979,
            2130968981, 2130968983, 2130968984, 2130969322, 2130969377, 2130969380, 2130969491, 2130969492};
    /**
     * Index0 reads 16842964, which styleableOne also holds at position 0.
     */
    public static final int styleableFourteenIndex0 = 0;
    public static final int styleableFourteenIndex1 = 1;
    public static final int styleableFourteenIndex2 = 2;
    public static final int styleableFourteenIndex3 = 3;
    public static final int styleableFourteenIndex4 = 4;
    public static final int styleableFourteenIndex5 = 5;
    public static final int styleableFourteenIndex6 = 6;
    public static final int styleableFourteenIndex7 = 7;
    public static final int styleableFourteenIndex8 = 8;
    public static final int styleableFourteenIndex9 = 9;
    public static final int styleableFourteenIndex10 = 10;
    public static final int styleableFourteenIndex11 = 11;
    public static final int styleableFourteenIndex12 = 12;
    public static final int styleableFourteenIndex13 = 13;
    public static final int styleableFourteenIndex14 = 14;
    public static final int styleableFourteenIndex15 = 15;
    public static final int styleableFourteenIndex16 = 16;
    /**
     * The constants skip 17 and 18 and resume at 19, which reads 2130969491; Index20 reads
     * 2130969492, the last entry.
     */
    public static final int styleableFourteenIndex19 = 19;
    public static final int styleableFourteenIndex20 = 20;

    /**
     * Nine entries at positions 0 to 8. The constants start at 1, so 16843277 at position 0 has no
     * name.
     */
    public static final int[] styleableFifteen = new int[]{16843277, 2130968837, 2130968838, 2130968839, 2130968840,
            2130969313, 2130969672, 2130969673, 2130969674};
    public static final int styleableFifteenIndex1 = 1;
    public static final int styleableFifteenIndex2 = 2;
    public static final int styleableFifteenIndex3 = 3;
    public static final int styleableFifteenIndex4 = 4;
    public static final int styleableFifteenIndex5 = 5;
    public static final int styleableFifteenIndex6 = 6;
    public static final int styleableFifteenIndex7 = 7;
    /**
     * Index8 reads 2130969674, the last of the run 2130969672 to 2130969674 at positions 6 to 8.
     */
    public static final int styleableFifteenIndex8 = 8;

    /**
     * Ten entries at positions 0 to 9, all named. Because the four shared ids open this array but
     * start at position 1 in styleableFourteen, the same id needs a different index in each: for
     * example, 16843191 is Index0 here and Index1 there.
     */
    public static final int[] styleableSixteen = new int[]{16843191, 16843192, 16843193, 16843194, 2130969014,
            2130969023, 2130969024, 2130969031, 2130969032, 2130969036};
    public static final int styleableSixteenIndex0 = 0;
    public static final int styleableSixteenIndex1 = 1;
    public static final int styleableSixteenIndex2 = 2;
    public static final int styleableSixteenIndex3 = 3;
    public static final int styleableSixteenIndex4 = 4;
    public static final int styleableSixteenIndex5 = 5;
    public static final int styleableSixteenIndex6 = 6;
    public static final int styleableSixteenIndex7 = 7;
    public static final int styleableSixteenIndex8 = 8;
    public static final int styleableSixteenIndex9 = 9;

    /**
     * Two entries. 2130969643 at Index1 here is also the only entry of styleableEighteen, where it
     * sits at position 0.
     */
    public static final int[] styleableSeventeen = new int[]{2130968711, 2130969643};
    public static final int styleableSeventeenIndex0 = 0;
    public static final int styleableSeventeenIndex1 = 1;

    /**
     * One entry, 2130969643, so Index0 is the only valid index.
     */
    public static final int[] styleableEighteen = new int[]{2130969643};
    public static final int styleableEighteenIndex0 = 0;

    /**
     * Holds only the pair 2130969377 and 2130969380, at positions 0 and 1, both named.
     */
    public static final int[] styleableNineteen = new int[]{2130969377, 2130969380};
    public static final int styleableNineteenIndex0 = 0;
    public static final int styleableNineteenIndex1 = 1;

    /**
     * Holds 16844159 and 2130969133 at positions 0 and 1. styleableTwentyOne puts 16842804 in
     * front of them, so there they sit at 1 and 2; styleableTwentyIndex0 applied to
     * styleableTwentyOne would read 16842804 instead of 16844159.
     */
    public static final int[] styleableTwenty = new int[]{16844159, 2130969133};
    public static final int styleableTwentyIndex0 = 0;
    public static final int styleableTwentyIndex1 = 1;

    /**
     * Three entries at positions 0 to 2, all named; Index2 reads 2130969133.
     */
    public static final int[] styleableTwentyOne = new int[]{16842804, 16844159, 2130969133};
    public static final int styleableTwentyOneIndex0 = 0;
    public static final int styleableTwentyOneIndex1 = 1;
    public static final int styleableTwentyOneIndex2 = 2;

    /**
     * One entry, 2130968670, at position 0.
     */
    public static final int[] styleableTwentyTwo = new int[]{2130968670};
    public static final int styleableTwentyTwoIndex0 = 0;

    /**
     * Ten entries at positions 0 to 9, all named. The values run from 2130968819 to 2130968829 but
     * skip 2130968824, which is found at position 8 of styleableFourteen.
     */
    public static final int[] styleableTwentyThree = new int[]{2130968819, 2130968820, 2130968821, 2130968822,
            2130968823, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829};
    public static final int styleableTwentyThreeIndex0 = 0;
    public static final int styleableTwentyThreeIndex1 = 1;
    public static final int styleableTwentyThreeIndex2 = 2;
    public static final int styleableTwentyThreeIndex3 = 3;
    public static final int styleableTwentyThreeIndex4 = 4;
    public static final int styleableTwentyThreeIndex5 = 5;
    public static final int styleableTwentyThreeIndex6 = 6;
    public static final int styleableTwentyThreeIndex7 = 7;
    public static final int styleableTwentyThreeIndex8 = 8;
    public static final int styleableTwentyThreeIndex9 = 9;

    /**
     * Eight entries at positions 0 to 7, all named. 2130968653 and 2130968654 at positions 4 and 5
     * also occupy positions 6 and 7 of styleableFourteen.
     */
    public static final int[] styleableTwentyFour = new int[]{16843039, 2130968614, 2130968630, 2130968650,
            2130968653, 2130968654, 2130968869, 2130969189};
    public static final int styleableTwentyFourIndex0 = 0;
    public static final int styleableTwentyFourIndex1 = 1;
    public static final int styleableTwentyFourIndex2 = 2;
    public static final int styleableTwentyFourIndex3 = 3;
    public static final int styleableTwentyFourIndex4 = 4;
    public static final int styleableTwentyFourIndex5 = 5;
    public static final int styleableTwentyFourIndex6 = 6;
    /**
     * Index7 reads 2130969189, the last entry.
     */
    public static final int styleableTwentyFourIndex7 = 7;

    /**
     * Twenty-five entries at positions 0 to 24, all named. The values climb by one from 2130969521
     * at position 0 to 2130969542 at position 21, then 2130969544 to 2130969546 fill positions 22
     * to 24.
     */
    public static final int[] styleableTwentyFive = new int[]{2130969521, 2130969522, 2130969523, 2130969524,
            2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532,
            2130969533, 2130969534, 2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540,
            2130969541, 2130969542, 2130969544, 2130969545, 2130969546};
    public static final int styleableTwentyFiveIndex0 = 0;
    public static final int styleableTwentyFiveIndex1 = 1;
    public static final int styleableTwentyFiveIndex2 = 2;
    public static final int styleableTwentyFiveIndex3 = 3;
    public static final int styleableTwentyFiveIndex4 = 4;
    public static final int styleableTwentyFiveIndex5 = 5;
    public static final int styleableTwentyFiveIndex6 = 6;
    public static final int styleableTwentyFiveIndex7 = 7;
    public static final int styleableTwentyFiveIndex8 = 8;
    public static final int styleableTwentyFiveIndex9 = 9;
    public static final int styleableTwentyFiveIndex10 = 10;
    public static final int styleableTwentyFiveIndex11 = 11;
    public static final int styleableTwentyFiveIndex12 = 12;
    public static final int styleableTwentyFiveIndex13 = 13;
    public static final int styleableTwentyFiveIndex14 = 14;
    public static final int styleableTwentyFiveIndex15 = 15;
    public static final int styleableTwentyFiveIndex16 = 16;
    public static final int styleableTwentyFiveIndex17 = 17;
    public static final int styleableTwentyFiveIndex18 = 18;
    public static final int styleableTwentyFiveIndex19 = 19;
    public static final int styleableTwentyFiveIndex20 = 20;
    public static final int styleableTwentyFiveIndex21 = 21;
    public static final int styleableTwentyFiveIndex22 = 22;
    public static final int styleableTwentyFiveIndex23 = 23;
    /**
     * Index24 is the last valid position (length 25 minus 1) and reads 2130969546.
     */
    public static final int styleableTwentyFiveIndex24 = 24;

    /**
     * Sixteen entries at positions 0 to 15. Constants cover 0 to 10, 12 and 14, leaving 11
     * (16844165), 13 (2130968935) and 15 (2130969577) without names.
     */
    public static final int[] styleableTwentySix = new int[]{16842901, 16842902, 16842903, 16842904, 16842906,
            16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968927, 2130968935,
            2130969547, 2130969577};
    public static final int styleableTwentySixIndex0 = 0;
    public static final int styleableTwentySixIndex1 = 1;
    public static final int styleableTwentySixIndex2 = 2;
    public static final int styleableTwentySixIndex3 = 3;
    public static final int styleableTwentySixIndex4 = 4;
    public static final int styleableTwentySixIndex5 = 5;
    public static final int styleableTwentySixIndex6 = 6;
    public static final int styleableTwentySixIndex7 = 7;
    public static final int styleableTwentySixIndex8 = 8;
    public static final int styleableTwentySixIndex9 = 9;
    public static final int styleableTwentySixIndex10 = 10;
    /**
     * Index12 reads 2130968927, the first entry after the twelve smaller values at positions 0 to
     * 11.
     */
    public static final int styleableTwentySixIndex12 = 12;
    /**
     * Index14 reads 2130969547, the last named position in this group.
     */
    public static final int styleableTwentySixIndex14 = 14;

    /**
     * One entry, 2130969574, and 0 is its only valid index.
     */
    public static final int[] styleableTwentySeven = new int[]{2130969574};
    public static final int styleableTwentySevenIndex0 = 0;

    /**
     * Sixty-two entries at positions 0 to 61, the longest array here; the three smaller values
     * 16842766, 16842906 and 16843088 fill positions 0 to 2.
     */
    public static final int[] styleableTwentyEight = new int[]{16842766, 16842906, 16843088, 2130968688, 2130968689,
            2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697,
            2130968698, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968874,
            2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968883, 2130968884, 2130968885,
            2130968886, 2130968887, 2130968888, 2130968889, 2130968959, 2130968960, 2130968961, 2130968962,
            2130968966, 2130968967, 2130968968, 2130968969, 2130969226, 2130969227, 2130969228, 2130969229,
            2130969230, 2130969242, 2130969243, 2130969244, 2130969252, 2130969253, 2130969254, 2130969377,
            2130969380, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969500, 2130969501,
            2130969502};
    public static final int styleableTwentyEightIndex0 = 0;
    public static final int styleableTwentyEightIndex1 = 1;
    public static final int styleableTwentyEightIndex2 = 2;
    /**
     * Index3 reads 2130968688, which opens a run of eleven consecutive ids ending with 2130968698
     * at position 13.
     */
    public static final int styleableTwentyEightIndex3 = 3;
    public static final int styleableTwentyEightIndex4 = 4;
    public static final int styleableTwentyEightIndex5 = 5;
    public static final int styleableTwentyEightIndex6 = 6;
    public static final int styleableTwentyEightIndex7 = 7;
    public static final int styleableTwentyEightIndex8 = 8;
    public static final int styleableTwentyEightIndex9 = 9;
    public static final int styleableTwentyEightIndex10 = 10;
    public static final int styleableTwentyEightIndex11 = 11;
    public static final int styleableTwentyEightIndex12 = 12;
    public static final int styleableTwentyEightIndex13 = 13;
    /**
     * Index14 reads 2130968830, the first entry after that run.
     */
    public static final int styleableTwentyEightIndex14 = 14;
    public static final int styleableTwentyEightIndex15 = 15;
    public static final int styleableTwentyEightIndex16 = 16;
    public static final int styleableTwentyEightIndex17 = 17;
    public static final int styleableTwentyEightIndex18 = 18;
    public static final int styleableTwentyEightIndex19 = 19;
    public static final int styleableTwentyEightIndex20 = 20;
    public static final int styleableTwentyEightIndex21 = 21;
    public static final int styleableTwentyEightIndex22 = 22;
    public static final int styleableTwentyEightIndex23 = 23;
    public static final int styleableTwentyEightIndex24 = 24;
    public static final int styleableTwentyEightIndex25 = 25;
    public static final int styleableTwentyEightIndex26 = 26;
    public static final int styleableTwentyEightIndex27 = 27;
    public static final int styleableTwentyEightIndex28 = 28;
    public static final int styleableTwentyEightIndex29 = 29;
    public static final int styleableTwentyEightIndex30 = 30;
    public static final int styleableTwentyEightIndex31 = 31;
    public static final int styleableTwentyEightIndex32 = 32;
    public static final int styleableTwentyEightIndex33 = 33;
    public static final int styleableTwentyEightIndex34 = 34;
    public static final int styleableTwentyEightIndex35 = 35;
    public static final int styleableTwentyEightIndex36 = 36;
    public static final int styleableTwentyEightIndex37 = 37;
    public static final int styleableTwentyEightIndex38 = 38;
    public static final int styleableTwentyEightIndex39 = 39;
    public static final int styleableTwentyEightIndex40 = 40;
    /**
     * Index41 reads 2130969226, the first of five consecutive ids at positions 41 to 45.
     */
    public static final int styleableTwentyEightIndex41 = 41;
    public static final int styleableTwentyEightIndex42 = 42;
    public static final int styleableTwentyEightIndex43 = 43;
    public static final int styleableTwentyEightIndex44 = 44;
    public static final int styleableTwentyEightIndex45 = 45;
    public static final int styleableTwentyEightIndex46 = 46;
    public static final int styleableTwentyEightIndex47 = 47;
    public static final int styleableTwentyEightIndex48 = 48;
    public static final int styleableTwentyEightIndex49 = 49;
    public static final int styleableTwentyEightIndex50 = 50;
    public static final int styleableTwentyEightIndex51 = 51;
    /**
     * The constants jump from 51 to 54. Positions 52 and 53 hold 2130969377 and 2130969380 and
     * have no names here, and Index54 reads 2130969477.
     */
    public static final int styleableTwentyEightIndex54 = 54;
    public static final int styleableTwentyEightIndex55 = 55;
    public static final int styleableTwentyEightIndex56 = 56;
    public static final int styleableTwentyEightIndex57 = 57;
    public static final int styleableTwentyEightIndex58 = 58;
    public static final int styleableTwentyEightIndex59 = 59;
    public static final int styleableTwentyEightIndex60 = 60;
    /**
     * Index61 is the last valid position (length 62 minus 1) and reads 2130969502.
     */
    public static final int styleableTwentyEightIndex61 = 61;

    /**
     * Three entries at positions 0 to 2, all named. 16842804 at position 0 is the same id that
     * styleableFive and styleableTwentyOne hold at position 0.
     */
    public static final int[] styleableTwentyNine = new int[]{16842804, 2130968880, 2130968881};
    public static final int styleableTwentyNineIndex0 = 0;
    public static final int styleableTwentyNineIndex1 = 1;
    public static final int styleableTwentyNineIndex2 = 2;
}
