/* Plain stand-in for the real native library libfissionstreaming.so: the device, the encoder and the streaming
 * server are not rebuilt. com.sysadex.ps_native.PIiLiveBaseJNI loads it before its natives, which are
 * in Fission_iLiveBase.c; no Java class declares a native method of this library, so it is a plain
 * empty library that only has to load. */
#include <jni.h>
