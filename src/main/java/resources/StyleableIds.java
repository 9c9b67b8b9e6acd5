/*
 * Holds small int constants from 0 to 35 beside int arrays of 1 to 36 entries, laid out like
 * Android styleable tables in which each small constant is a position within one array. Equal
 * numbers under different names, such as attrA0 and attrB both being 3, do not clash when they
 * index different arrays. All fields are static final, and the class has no methods.
 */
package resources;

public final class StyleableIds {

  public static final int attrA = 2;
  public static final int attrA0 = 3;
  public static final int attrB = 3;
  public static final int attrC = 4;
  public static final int attrD0 = 1;
  public static final int attrE = 0;
  public static final int attrE0 = 2;
  public static final int attrF = 1;
  public static final int attrF0 = 3;
  public static final int attrG = 2;
  public static final int attrG0 = 4;
  public static final int attrH = 3;
  public static final int attrH0 = 5;
  public static final int attrI0 = 6;
  /**
   * attrJ through attrZ, then attrLowerA0 to attrLowerS0, count from 0 to 35 with no gap, and 35
   * fits only styleableSetII, the sole array with 36 entries.
   */
  public static final int attrJ = 0;
  public static final int attrK = 1;
  /**
   * attrK0 to attrT0 run from 0 to 9, a span matching the ten entries of styleableSetJ0 and
   * styleableSetU1.
   */
  public static final int attrK0 = 0;
  public static final int attrL = 2;
  public static final int attrL0 = 1;
  public static final int attrM = 3;
  public static final int attrM0 = 2;
  public static final int attrN = 4;
  public static final int attrN0 = 3;
  public static final int attrO = 5;
  public static final int attrO0 = 4;
  public static final int attrP = 6;
  public static final int attrP0 = 5;
  public static final int attrQ = 7;
  public static final int attrQ0 = 6;
  public static final int attrR = 8;
  public static final int attrR0 = 7;
  public static final int attrS = 9;
  public static final int attrS0 = 8;
  public static final int attrT = 10;
  public static final int attrT0 = 9;
  public static final int attrU = 11;
  public static final int attrV = 12;
  /**
   * attrV0 through attrZ0, then attrLowerA1 to attrLowerE1, form a second run from 0 to 9.
   */
  public static final int attrV0 = 0;
  public static final int attrW = 13;
  public static final int attrW0 = 1;
  public static final int attrX = 14;
  public static final int attrX0 = 2;
  public static final int attrY = 15;
  public static final int attrY0 = 3;
  public static final int attrZ = 16;
  public static final int attrZ0 = 4;
  public static final int attrLowerA0 = 17;
  public static final int attrLowerA1 = 5;
  public static final int attrLowerB0 = 18;
  public static final int attrLowerB1 = 6;
  /**
   * attrLowerC to attrLowerH run from 0 to 5, matching the six entries of styleableSetB.
   */
  public static final int attrLowerC = 0;
  public static final int attrLowerC0 = 19;
  public static final int attrLowerC1 = 7;
  public static final int attrLowerD = 1;
  public static final int attrLowerD0 = 20;
  public static final int attrLowerD1 = 8;
  public static final int attrLowerE = 2;
  public static final int attrLowerE0 = 21;
  public static final int attrLowerE1 = 9;
  public static final int attrLowerF = 3;
  public static final int attrLowerF0 = 22;
  public static final int attrLowerG = 4;
  public static final int attrLowerG0 = 23;
  public static final int attrLowerH = 5;
  public static final int attrLowerH0 = 24;
  public static final int attrLowerI0 = 25;
  /**
   * attrLowerJ to attrLowerU run from 0 to 11, matching the twelve entries of styleableSetI.
   */
  public static final int attrLowerJ = 0;
  public static final int attrLowerJ0 = 26;
  public static final int attrLowerK = 1;
  public static final int attrLowerK0 = 27;
  public static final int attrLowerL = 2;
  public static final int attrLowerL0 = 28;
  public static final int attrLowerM = 3;
  public static final int attrLowerM0 = 29;
  public static final int attrLowerN = 4;
  public static final int attrLowerN0 = 30;
  public static final int attrLowerO = 5;
  public static final int attrLowerO0 = 31;
  public static final int attrLowerP = 6;
  public static final int attrLowerP0 = 32;
  public static final int attrLowerQ = 7;
  public static final int attrLowerQ0 = 33;
  public static final int attrLowerR = 8;
  public static final int attrLowerR0 = 34;
  public static final int attrLowerS = 9;
  public static final int attrLowerS0 = 35;
  public static final int attrLowerT = 10;
  public static final int attrLowerU = 11;
  /**
   * The two short runs that follow each go from 0 to 2, which fits any array of three or more
   * entries, such as styleableSetV0.
   */
  public static final int attrLowerW = 0;
  public static final int attrLowerW0 = 1;
  public static final int attrLowerX0 = 2;
  public static final int attrLowerY = 0;
  public static final int attrLowerZ = 1;
  public static final int attrLowerZ0 = 2;
  /**
   * Each array lists its values in ascending order, and since the index constants are positions,
   * inserting a value means shifting every constant after it.
   */
  public static final int[] styleableSetA = {16843534, 2130969937};
  public static final int[] styleableSetB = {16843247, 16843248, 16843249, 2130969317, 2130970037, 2130970038};
  public static final int[] styleableSetI = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130969310, 2130969311, 2130969312, 2130969316, 2130969798, 2130969852};
  /**
   * Its sole entry equals the last entry of styleableSetX.
   */
  public static final int[] styleableSetV = {2130970216};
  public static final int[] styleableSetX = {16842930, 16843256, 2130969375, 2130969376, 2130970216};
  /**
   * Holds the same values as the first four entries of styleableSetX, in the same order.
   */
  public static final int[] styleableSetD = {16842930, 16843256, 2130969375, 2130969376};
  /**
   * This is the longest array at 36 entries, and reading past index 35 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] styleableSetII = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968975, 2130968977, 2130969304, 2130969307, 2130969361, 2130969363, 2130969474, 2130969501, 2130969506, 2130969530, 2130969562, 2130969573, 2130969812, 2130969841, 2130969936, 2130969953, 2130969978, 2130970036, 2130970161, 2130970230};
  /**
   * Equal in content to styleableSetU0 but a separate array, and final fixes only the reference,
   * so an element written here leaves the other unchanged.
   */
  public static final int[] styleableSetT0 = {16842994, 16843049, 16843050, 2130968976};
  public static final int[] styleableSetU0 = {16842994, 16843049, 16843050, 2130968976};
  public static final int[] styleableSetV0 = {16843239, 2130969523, 2130969813};
  public static final int[] styleableSetY0 = {16843039, 16843040, 2130969730, 2130969736};
  public static final int[] styleableSetB0 = {2130969100, 2130969313, 2130969349, 2130969354, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969934, 2130970042, 2130970043};
  public static final int[] styleableSetC0 = {16842994, 16843062, 2130968631, 2130969741, 2130969933, 2130969966, 2130970212};
  /**
   * Shares all ten values with styleableSetU1, so an index that fits one also fits the other.
   */
  public static final int[] styleableSetJ0 = {16843247, 16843248, 16843249, 16843627, 16843628, 2130969317, 2130970037, 2130970038, 2130970046, 2130970047};
  public static final int[] styleableSetU1 = {16843247, 16843248, 16843249, 16843627, 16843628, 2130969317, 2130970037, 2130970038, 2130970046, 2130970047};
}
