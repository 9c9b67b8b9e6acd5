/*
 * Holds named int constants so that other code can refer to each value by name. Every name is
 * resourceId followed by one letter and an optional digit from 0 to 3. Ranked from low to high,
 * the values give the names in the order a to z, then A to Z, then the same sweep with suffix 0,
 * then with 1, then with 2, and finally a3 to n3. Because the values rise strictly along that
 * order, no two constants share a value. All of them lie between resourceIda, 2131296312, and
 * resourceIdn3, 2131297369. Each field is a static final int set to a literal, so each one is a
 * constant expression and may serve as a switch case label.
 */
package app.color;

/**
 * Resource identifiers.
 */
public final class ResourceIds {

  /**
   * resourceIdA is 2131296386, one more than resourceIdz at 2131296385, so the uppercase run
   * continues directly from the end of the lowercase run that has no suffix.
   */
  public static final int resourceIdA = 2131296386;

  /**
   * The suffix 0 sweep makes the same step from lowercase to uppercase: resourceIdz0 is 2131296445
   * and resourceIdA0 is 2131296446.
   */
  public static final int resourceIdA0 = 2131296446;

  /**
   * resourceIdA1, 2131296539, is likewise one above resourceIdz1, 2131296538, and resourceIdA2,
   * 2131296624, is one above resourceIdz2, 2131296623.
   */
  public static final int resourceIdA1 = 2131296539;

  public static final int resourceIdA2 = 2131296624;

  public static final int resourceIdB = 2131296387;

  public static final int resourceIdB0 = 2131296447;

  public static final int resourceIdB1 = 2131296540;

  public static final int resourceIdB2 = 2131296625;

  public static final int resourceIdC = 2131296388;

  public static final int resourceIdC0 = 2131296448;

  public static final int resourceIdC1 = 2131296541;

  public static final int resourceIdC2 = 2131296626;

  public static final int resourceIdD = 2131296389;

  public static final int resourceIdD0 = 2131296449;

  public static final int resourceIdD1 = 2131296542;

  public static final int resourceIdD2 = 2131296627;

  public static final int resourceIdE = 2131296390;

  public static final int resourceIdE0 = 2131296450;

  public static final int resourceIdE1 = 2131296543;

  public static final int resourceIdE2 = 2131296628;

  /**
   * resourceIdE is 2131296390 and resourceIdF is 2131296393, a step of three. This is the only
   * break in the A to Z run, which otherwise climbs by one up to resourceIdZ at 2131296413.
   */
  public static final int resourceIdF = 2131296393;

  /**
   * The uppercase suffix 0 values are not consecutive: E0 is 2131296450, F0 is 2131296452, G0 is
   * 2131296454 and H0 is 2131296457, so neighbouring letters here differ by two or three.
   */
  public static final int resourceIdF0 = 2131296452;

  public static final int resourceIdF1 = 2131296544;

  public static final int resourceIdF2 = 2131296629;

  public static final int resourceIdG = 2131296394;

  public static final int resourceIdG0 = 2131296454;

  public static final int resourceIdG1 = 2131296546;

  public static final int resourceIdG2 = 2131296630;

  public static final int resourceIdH = 2131296395;

  public static final int resourceIdH0 = 2131296457;

  public static final int resourceIdH1 = 2131296547;

  public static final int resourceIdH2 = 2131296631;

  public static final int resourceIdI = 2131296396;

  public static final int resourceIdI0 = 2131296459;

  /**
   * resourceIdI1 is 2131296565, eighteen above resourceIdH1 at 2131296547. This is the widest step
   * between neighbouring letters among the uppercase suffix 1 values, which otherwise differ by
   * one or two.
   */
  public static final int resourceIdI1 = 2131296565;

  public static final int resourceIdI2 = 2131296632;

  public static final int resourceIdJ = 2131296397;

  public static final int resourceIdJ0 = 2131296460;

  public static final int resourceIdJ1 = 2131296566;

  public static final int resourceIdJ2 = 2131296635;

  public static final int resourceIdK = 2131296398;

  public static final int resourceIdK0 = 2131296461;

  public static final int resourceIdK1 = 2131296567;

  public static final int resourceIdK2 = 2131296637;

  public static final int resourceIdL = 2131296399;

  public static final int resourceIdL0 = 2131296462;

  public static final int resourceIdL1 = 2131296568;

  public static final int resourceIdL2 = 2131296638;

  public static final int resourceIdM = 2131296400;

  public static final int resourceIdM0 = 2131296464;

  public static final int resourceIdM1 = 2131296569;

  public static final int resourceIdM2 = 2131296639;

  public static final int resourceIdN = 2131296401;

  public static final int resourceIdN0 = 2131296465;

  public static final int resourceIdN1 = 2131296570;

  public static final int resourceIdN2 = 2131296641;

  public static final int resourceIdO = 2131296402;

  public static final int resourceIdO0 = 2131296466;

  public static final int resourceIdO1 = 2131296571;

  public static final int resourceIdO2 = 2131296642;

  public static final int resourceIdP = 2131296403;

  public static final int resourceIdP0 = 2131296467;

  public static final int resourceIdP1 = 2131296572;

  public static final int resourceIdP2 = 2131296643;

  public static final int resourceIdQ = 2131296404;

  public static final int resourceIdQ0 = 2131296472;

  public static final int resourceIdQ1 = 2131296574;

  public static final int resourceIdQ2 = 2131296644;

  public static final int resourceIdR = 2131296405;

  public static final int resourceIdR0 = 2131296473;

  public static final int resourceIdR1 = 2131296575;

  public static final int resourceIdR2 = 2131296645;

  public static final int resourceIdS = 2131296406;

  public static final int resourceIdS0 = 2131296474;

  public static final int resourceIdS1 = 2131296576;

  public static final int resourceIdS2 = 2131296646;

  public static final int resourceIdT = 2131296407;

  public static final int resourceIdT0 = 2131296475;

  public static final int resourceIdT1 = 2131296577;

  public static final int resourceIdT2 = 2131296647;

  public static final int resourceIdU = 2131296408;

  public static final int resourceIdU0 = 2131296479;

  public static final int resourceIdU1 = 2131296579;

  public static final int resourceIdU2 = 2131296648;

  public static final int resourceIdV = 2131296409;

  public static final int resourceIdV0 = 2131296480;

  public static final int resourceIdV1 = 2131296580;

  public static final int resourceIdV2 = 2131296649;

  public static final int resourceIdW = 2131296410;

  public static final int resourceIdW0 = 2131296481;

  public static final int resourceIdW1 = 2131296581;

  public static final int resourceIdW2 = 2131296654;

  public static final int resourceIdX = 2131296411;

  public static final int resourceIdX0 = 2131296482;

  public static final int resourceIdX1 = 2131296582;

  /**
   * Near the end of the suffix 2 sweep the steps widen: W2 is 2131296654, X2 is 2131296681, Y2 is
   * 2131296717 and Z2 is 2131296755, giving gaps of 27, 36 and 38.
   */
  public static final int resourceIdX2 = 2131296681;

  public static final int resourceIdY = 2131296412;

  public static final int resourceIdY0 = 2131296484;

  public static final int resourceIdY1 = 2131296583;

  public static final int resourceIdY2 = 2131296717;

  /**
   * resourceIdZ, 2131296413, sits one below resourceIda0, 2131296414, so the sweep without a
   * suffix leads directly into the suffix 0 sweep.
   */
  public static final int resourceIdZ = 2131296413;

  /**
   * resourceIdZ0 at 2131296485 is followed directly by resourceIda1 at 2131296486, which begins
   * the suffix 1 sweep.
   */
  public static final int resourceIdZ0 = 2131296485;

  public static final int resourceIdZ1 = 2131296584;

  /**
   * resourceIdZ2 at 2131296755 is followed by resourceIda3 at 2131296762, a step of seven into the
   * last sweep.
   */
  public static final int resourceIdZ2 = 2131296755;

  /**
   * resourceIda holds the smallest value in the class, 2131296312, and lies 49 below resourceIdb
   * at 2131296361. From b through z the values then rise by exactly one each.
   */
  public static final int resourceIda = 2131296312;

  public static final int resourceIda0 = 2131296414;

  public static final int resourceIda1 = 2131296486;

  public static final int resourceIda2 = 2131296585;

  /**
   * Only the letters a to n have a suffix 3 constant. That sweep runs from resourceIda3,
   * 2131296762, to resourceIdn3, 2131297369, and its steps vary widely, from one to several
   * hundred.
   */
  public static final int resourceIda3 = 2131296762;

  public static final int resourceIdb = 2131296361;

  public static final int resourceIdb0 = 2131296415;

  public static final int resourceIdb1 = 2131296487;

  public static final int resourceIdb2 = 2131296586;

  public static final int resourceIdb3 = 2131296763;

  public static final int resourceIdc = 2131296362;

  public static final int resourceIdc0 = 2131296416;

  public static final int resourceIdc1 = 2131296488;

  public static final int resourceIdc2 = 2131296587;

  public static final int resourceIdc3 = 2131296780;

  public static final int resourceIdd = 2131296363;

  public static final int resourceIdd0 = 2131296418;

  public static final int resourceIdd1 = 2131296489;

  public static final int resourceIdd2 = 2131296588;

  /**
   * resourceIdd3 is 2131297154, which is 374 above resourceIdc3 at 2131296780. That is the largest
   * step between any two neighbours in the value order.
   */
  public static final int resourceIdd3 = 2131297154;

  public static final int resourceIde = 2131296364;

  public static final int resourceIde0 = 2131296419;

  public static final int resourceIde1 = 2131296491;

  public static final int resourceIde2 = 2131296589;

  public static final int resourceIde3 = 2131297216;

  public static final int resourceIdf = 2131296365;

  public static final int resourceIdf0 = 2131296420;

  public static final int resourceIdf1 = 2131296492;

  public static final int resourceIdf2 = 2131296591;

  public static final int resourceIdf3 = 2131297217;

  public static final int resourceIdg = 2131296366;

  public static final int resourceIdg0 = 2131296421;

  public static final int resourceIdg1 = 2131296493;

  public static final int resourceIdg2 = 2131296593;

  public static final int resourceIdg3 = 2131297218;

  public static final int resourceIdh = 2131296367;

  public static final int resourceIdh0 = 2131296422;

  /**
   * resourceIdh1 is 2131296500, seven above resourceIdg1 at 2131296493, while most lowercase
   * suffix 1 neighbours differ by one or two.
   */
  public static final int resourceIdh1 = 2131296500;

  public static final int resourceIdh2 = 2131296596;

  public static final int resourceIdh3 = 2131297246;

  public static final int resourceIdi = 2131296368;

  public static final int resourceIdi0 = 2131296427;

  public static final int resourceIdi1 = 2131296501;

  public static final int resourceIdi2 = 2131296598;

  public static final int resourceIdi3 = 2131297290;

  public static final int resourceIdj = 2131296369;

  public static final int resourceIdj0 = 2131296428;

  public static final int resourceIdj1 = 2131296502;

  public static final int resourceIdj2 = 2131296599;

  public static final int resourceIdj3 = 2131297314;

  public static final int resourceIdk = 2131296370;

  public static final int resourceIdk0 = 2131296429;

  public static final int resourceIdk1 = 2131296503;

  public static final int resourceIdk2 = 2131296600;

  public static final int resourceIdk3 = 2131297315;

  public static final int resourceIdl = 2131296371;

  public static final int resourceIdl0 = 2131296430;

  public static final int resourceIdl1 = 2131296504;

  public static final int resourceIdl2 = 2131296603;

  public static final int resourceIdl3 = 2131297340;

  public static final int resourceIdm = 2131296372;

  public static final int resourceIdm0 = 2131296431;

  public static final int resourceIdm1 = 2131296505;

  public static final int resourceIdm2 = 2131296604;

  public static final int resourceIdm3 = 2131297341;

  public static final int resourceIdn = 2131296373;

  public static final int resourceIdn0 = 2131296432;

  public static final int resourceIdn1 = 2131296506;

  public static final int resourceIdn2 = 2131296605;

  /**
   * resourceIdn3 holds the largest value in the class. There is no resourceIdo3, so the suffix 3
   * sweep ends here.
   */
  public static final int resourceIdn3 = 2131297369;

  /**
   * From o through z each letter has exactly four constants: no suffix, then 0, 1 and 2.
   */
  public static final int resourceIdo = 2131296374;

  public static final int resourceIdo0 = 2131296433;

  public static final int resourceIdo1 = 2131296509;

  public static final int resourceIdo2 = 2131296606;

  public static final int resourceIdp = 2131296375;

  public static final int resourceIdp0 = 2131296434;

  public static final int resourceIdp1 = 2131296510;

  public static final int resourceIdp2 = 2131296610;

  public static final int resourceIdq = 2131296376;

  public static final int resourceIdq0 = 2131296435;

  public static final int resourceIdq1 = 2131296512;

  public static final int resourceIdq2 = 2131296612;

  public static final int resourceIdr = 2131296377;

  public static final int resourceIdr0 = 2131296436;

  public static final int resourceIdr1 = 2131296513;

  public static final int resourceIdr2 = 2131296613;

  public static final int resourceIds = 2131296378;

  public static final int resourceIds0 = 2131296437;

  public static final int resourceIds1 = 2131296514;

  public static final int resourceIds2 = 2131296614;

  public static final int resourceIdt = 2131296379;

  public static final int resourceIdt0 = 2131296438;

  public static final int resourceIdt1 = 2131296515;

  public static final int resourceIdt2 = 2131296615;

  public static final int resourceIdu = 2131296380;

  public static final int resourceIdu0 = 2131296439;

  public static final int resourceIdu1 = 2131296516;

  public static final int resourceIdu2 = 2131296616;

  public static final int resourceIdv = 2131296381;

  public static final int resourceIdv0 = 2131296440;

  /**
   * resourceIdv1 is 2131296531, fifteen above resourceIdu1 at 2131296516, the widest step among
   * the lowercase suffix 1 values.
   */
  public static final int resourceIdv1 = 2131296531;

  public static final int resourceIdv2 = 2131296618;

  public static final int resourceIdw = 2131296382;

  public static final int resourceIdw0 = 2131296441;

  public static final int resourceIdw1 = 2131296534;

  public static final int resourceIdw2 = 2131296619;

  public static final int resourceIdx = 2131296383;

  public static final int resourceIdx0 = 2131296443;

  public static final int resourceIdx1 = 2131296535;

  public static final int resourceIdx2 = 2131296620;

  public static final int resourceIdy = 2131296384;

  public static final int resourceIdy0 = 2131296444;

  public static final int resourceIdy1 = 2131296537;

  public static final int resourceIdy2 = 2131296622;

  /**
   * resourceIdz ends the consecutive b to z run at 2131296385, and resourceIdA continues it at the
   * next integer.
   */
  public static final int resourceIdz = 2131296385;

  public static final int resourceIdz0 = 2131296445;

  public static final int resourceIdz1 = 2131296538;

  public static final int resourceIdz2 = 2131296623;
}
