/* Plain stand-in for the real native library libwebpmux.so: the encoder is not rebuilt.
 * com.meicam.nvconvertorlib.WebPHelper loads it before libWebpHelper, which holds its natives
 * (WebpHelper.c); no Java class declares a native method of this library, so it is a plain empty
 * library that only has to load. */
#include <jni.h>
