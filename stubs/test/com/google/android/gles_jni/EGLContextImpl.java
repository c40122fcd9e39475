/*
 * Stand-in for the phone's EGL context (the real one loads the native GLImpl). EGL10's static
 * fields construct one; the tests' GL stand-in is handed to libGDX directly, so this has no GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
