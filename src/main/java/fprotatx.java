/*
 * Produces per-pixel alpha for frame i of n of a transition. The constructor precomputes
 * effect-specific thresholds from i, n and the image size. filterRGB keeps the RGB bits and ORs in
 * an opaque, transparent or partial alpha chosen by those thresholds.
 */
import java.awt.image.RGBImageFilter;

/**
 * Image filter that produces frame i of n of a page transition effect by
 * setting the alpha channel of each pixel.
 */
class fprotatx extends RGBImageFilter {
    private int m_i;
    private int m_n;

    private int m_w;

    private int m_h;

    private int m_effect;

    private int m_alpha;

    private int m_rowsPerSlat;
    private int m_colsPerSlat;
    private int m_slatPosition;
    private int m_xc;
    private int m_yc;
    private int m_xl;
    private int m_xr;
    private int m_yt;
    private int m_yb;
    private int m_maxDist;

    public int filterRGB(int x, int y, int rgb)
    {
        int mask;

        int result = rgb & 0x00ffffff;
        switch (m_effect) {
            case 0:
                mask = 0xff000000;
                break;
            case 1:
                // Example: i=3, n=8 gives slatPosition 8, so rows 0–7 of each 16-row band are
                // opaque.
                mask = (y % m_rowsPerSlat < m_slatPosition) ? 0xff000000 : 0x00000000;
                break;
            case 2:
                mask = (x % m_colsPerSlat < m_slatPosition) ? 0xff000000 : 0x00000000;
                break;
            case 3:
                mask = m_alpha << 24;
                break;
            case 4:
                // Strict bounds leave an open, transparent centre that shrinks as i grows.
                // Example: w=100, n=4, i=0 gives xl=12, xr=88, so columns 13–87 stay transparent.
                mask = (x > m_xl && x < m_xr && y > m_yt && y < m_yb) ? 0x00000000 : 0xff000000;
                break;
            case 5:
                // Inclusive bounds make an opaque rectangle that grows from the centre. At i=n-1,
                // xl and yt are 0, so every pixel is opaque.
                mask = (x >= m_xl && x <= m_xr && y >= m_yt && y <= m_yb) ? 0xff000000 : 0x00000000;
                break;
            default:
                mask = 0x00000000;
        }
        return mask | result;
    }

    public fprotatx(int i, int n, int w, int h, int effect)
    {
        // Alpha depends on x and y, so each pixel must be filtered rather than a shared palette.
        canFilterIndexColorModel = false;
        m_i = i;
        m_n = n;
        m_w = w;
        m_h = h;
        m_effect = effect;
        m_xc = m_w / 2;
        m_yc = m_h / 2;
        if (m_effect == 1) {
            m_rowsPerSlat = 16;
            m_slatPosition = (m_i + 1) * m_rowsPerSlat / m_n;
        }
        if (m_effect == 2) {
            m_colsPerSlat = 16;
            m_slatPosition = (m_i + 1) * m_colsPerSlat / m_n;
        }
        // Rises from 255/n at i=0 to 255 at the last frame.
        m_alpha = (m_i + 1) * 255 / m_n;
        if (m_effect == 4) {
            m_xl = (m_i + 1) * m_xc / m_n;
            m_yt = (m_i + 1) * m_yc / m_n;
            m_xr = m_w - m_xl;
            m_yb = m_h - m_yt;
        }
        if (m_effect == 5) {
            m_xl = (m_n - m_i - 1) * m_xc / m_n;
            m_yt = (m_n - m_i - 1) * m_yc / m_n;
            m_xr = m_w - m_xl;
            m_yb = m_h - m_yt;
        }
    }
}
