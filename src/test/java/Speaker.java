/*
 * Supplies one fake audio mixer as a dynamic proxy; every call on it, and on the clips it hands
 * out, lands in invoke, which counts start, loop and close calls and answers other calls with
 * fixed defaults chosen by return type.
 */
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.Clip;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * The tests' audio device, for machines with none: a mixer whose clips count how often they are
 * started and closed.
 */
public class Speaker extends MixerProvider implements InvocationHandler {

    /**
     * Shared by all proxies and never reset here; closing the mixer also adds to closed.
     */
    static int started, closed;
    static final Mixer.Info INFO = new Mixer.Info("Speaker", "tests", "counts clips started", "1") {
    };

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        // Ignores info and builds a new proxy on each call.
        return (Mixer) proxy(Mixer.class);
    }

    Object proxy(Class type) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, this);
    }

    public Object invoke(Object self, Method m, Object[] args) {
        String name = m.getName();
        Class type = m.getReturnType();
        // Each getLine returns a fresh clip proxy, before any counting.
        if (name.equals("getLine")) {
            return proxy(Clip.class);
        }
        if (name.equals("start") || name.equals("loop")) {
            started++;
        }
        if (name.equals("close")) {
            closed++;
        }
        if (name.equals("getMixerInfo")) {
            return INFO;
        }
        if (name.equals("equals")) {
            return Boolean.valueOf(self == args[0]);
        }
        // Only isLineSupported is true; queries such as isOpen get false.
        if (type == boolean.class) {
            return Boolean.valueOf(name.equals("isLineSupported"));
        }
        if (type == int.class) {
            // Identity hash keeps hashCode consistent with the identity equals above.
            return Integer.valueOf(name.equals("hashCode") ? System.identityHashCode(self) : -1);
        }
        if (type == long.class) {
            return Long.valueOf(0);
        }
        if (type == float.class) {
            return Float.valueOf(0);
        }
        return type == String.class ? "Speaker" : null;
    }
}
