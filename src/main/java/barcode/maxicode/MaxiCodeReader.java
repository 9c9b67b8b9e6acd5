package barcode.maxicode;

import M1.e_2;
import M1.j_2;
import M1.l_2;
import M1.n_2;
import M1.o_2;
import M1.p_2;

import Q1.b_2;

import X1.c_2;

import java.util.Map;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 *
 */
public final class MaxiCodeReader implements l_2 {

  private static final p_2[] NO_POINTS = new p_2[0];

  private final c_2 decoder = new c_2();

  /**
   * Locates and decodes a MaxiCode in an image. Only pure barcodes are supported, so the
   * pure-barcode hint is required.
   *
   * @return the decoded result
   */
  @Override
  public n_2 a(M1.c_2 image, Map<e_2,?> hints)
 {
    try {
      // Only pure barcodes are read. Null hints, or hints without PURE_BARCODE, fail with j_2.a().
      if (hints == null || !hints.containsKey(e_2.PURE_BARCODE)) {
        throw j_2.a();
      }
      b_2 bits = extractBits(image.a());
      Q1.e_2 result = decoder.b(bits, hints);
      // The result carries no points, because the whole enclosing rectangle is sampled rather than
      // located features.
      n_2 r = new n_2(result.h(), result.e(), NO_POINTS, M1.a_2.MAXICODE);
      String ecLevel = result.b();
      if (ecLevel != null) {
        r.h(o_2.ERROR_CORRECTION_LEVEL, ecLevel);
      }
      return r;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void b() {

  }

  private static b_2 extractBits(b_2 image) throws j_2 {
    int[] enclosingRectangle = image.f();
    // With no enclosing rectangle there is nothing to sample, so decoding fails.
    if (enclosingRectangle == null) {
      throw j_2.a();
    }

    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];

    // The grid is 30 columns by 33 rows.
    b_2 bits = new b_2(30, 33);

    for (int y = 0; y < 33; y++) {
      // This samples the middle of each row. For example, with top 0 and height 66, row y maps to
      // (66y + 33) / 33 = 2y + 1.
      int iy = top + (y * height + height / 2) / 33;
      for (int x = 0; x < 30; x++) {
        // Odd rows are shifted half a module right. With width 60, column 0 maps to 1 on even rows
        // and 2 on odd rows.
        int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
        if (image.d(ix, iy)) {
          bits.l(x, y);
        }
      }
    }

    return bits;
  }

  /**
   * Rethrows the given throwable unchanged without requiring a throws clause.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
