package logic.drm;

/** The ceb byte-order helpers, under the name the ceb reader uses. */
public class FormatTransfer extends com.quavivex.bookformats.ceb.util.FormatTransfer {
}
