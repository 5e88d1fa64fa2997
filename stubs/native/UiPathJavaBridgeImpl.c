/*
 * Stand-in for the bridge's native library (UiPathJavaBridgeImplV8_x64.dll, which
 * UiPathBridgeImpl.loadUiPathBridgeDll loads with System.load). Written from the Java side's
 * native declarations only, for Linux/X11: a window handle is the X11 window id of a component's
 * JAWT drawing surface, and JAWT's GetComponent maps such an id back to its component.
 * start() and javaShutdown() only leave a trace line; trace writes its message to stderr.
 */
#include <stdio.h>
#include <stdint.h>
#include <jni.h>
#include <jawt.h>
#include <jawt_md.h>

static int getAwt(JAWT *awt)
{
    awt->version = JAWT_VERSION_9;
    return JAWT_GetAWT(NULL, awt) == JNI_TRUE;
}

static void traceLine(const char *msg, int severity)
{
    fprintf(stderr, "[trace %d] %s\n", severity, msg);
    fflush(stderr);
}

JNIEXPORT void JNICALL Java_ZenvaRo_UiPathTrace_trace(JNIEnv *env, jclass cls, jstring descr, jint severity)
{
    const char *msg;
    if (descr == NULL)
        return;
    msg = (*env)->GetStringUTFChars(env, descr, NULL);
    if (msg == NULL)
        return;
    traceLine(msg, severity);
    (*env)->ReleaseStringUTFChars(env, descr, msg);
}

JNIEXPORT void JNICALL Java_ZenvaRo_UiPathBridgeImpl_start(JNIEnv *env, jobject self)
{
    traceLine("native bridge stand-in: start", 0);
}

JNIEXPORT void JNICALL Java_ZenvaRo_UiPathBridgeImpl_javaShutdown(JNIEnv *env, jobject self)
{
    traceLine("native bridge stand-in: javaShutdown", 0);
}

/* The X11 window of the component's drawing surface, or 0 when it has none (lightweight or not displayed). */
JNIEXPORT jint JNICALL Java_ZenvaRo_UiPathBridgeImpl_jawtGetNativeWindowHandleFromComponent(JNIEnv *env, jobject self, jobject component)
{
    JAWT awt;
    JAWT_DrawingSurface *ds;
    JAWT_DrawingSurfaceInfo *dsi;
    jint handle = 0;
    jmethodID isLightweight;

    if (component == NULL || !getAwt(&awt))
        return 0;
    /* a lightweight component draws into its heavyweight ancestor and has no window of its own */
    isLightweight = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/awt/Component"), "isLightweight", "()Z");
    if (isLightweight == NULL || (*env)->CallBooleanMethod(env, component, isLightweight) || (*env)->ExceptionCheck(env))
        return 0;
    ds = awt.GetDrawingSurface(env, component);
    if (ds == NULL)
        return 0;
    if ((ds->Lock(ds) & JAWT_LOCK_ERROR) == 0)
    {
        dsi = ds->GetDrawingSurfaceInfo(ds);
        if (dsi != NULL)
        {
            handle = (jint)((JAWT_X11DrawingSurfaceInfo *)dsi->platformInfo)->drawable;
            ds->FreeDrawingSurfaceInfo(dsi);
        }
        ds->Unlock(ds);
    }
    awt.FreeDrawingSurface(ds);
    return handle;
}

/* The component whose X11 window is hWnd, or null when no component has it. */
JNIEXPORT jobject JNICALL Java_ZenvaRo_UiPathBridgeImpl_jawtGetComponentFromNativeWindowHandle(JNIEnv *env, jobject self, jint hWnd)
{
    JAWT awt;
    jobject component;

    if (hWnd == 0 || !getAwt(&awt))
        return NULL;
    component = awt.GetComponent(env, (void *)(uintptr_t)(uint32_t)hWnd);
    if ((*env)->ExceptionCheck(env))
    {
        /* JAWT throws when the id is no component's window; the Java side expects null then */
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return component;
}
