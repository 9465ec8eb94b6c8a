package logic.drm;

import com.quavivex.bookformats.ceb.util.SimpleCrypto;

/** The DRM content cipher: SimpleCrypto's, under the name the ceb reader uses. */
public class AESCodec extends SimpleCrypto {
}
