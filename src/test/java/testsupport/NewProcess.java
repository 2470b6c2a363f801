package testsupport;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * A fresh copy of one class and its nested classes, as a new process would load it: its static
 * state (a singleton, say) starts over. Every other class comes from the test's class loader.
 */
public final class NewProcess extends ClassLoader {

    private final String mName;

    private NewProcess(String name) {
        super(NewProcess.class.getClassLoader());
        mName = name;
    }

    public static Class<?> load(Class<?> c) throws ClassNotFoundException {
        return new NewProcess(c.getName()).loadClass(c.getName());
    }

    /** Calls the public method of that name and argument count; a static one with target null. */
    public static Object call(Class<?> c, Object target, String method, Object... args) throws Exception {
        for (Method m : c.getMethods()) {
            // The first public method with that name and argument count wins, inherited ones
            // included. Argument types are not checked, so among overloads of equal count the
            // order of getMethods decides.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.equals(mName) && !name.startsWith(mName + "$")) {
            return super.loadClass(name, resolve);
        }
        // findLoadedClass hands back a copy already defined by this loader, since defining the
        // same name twice in one loader throws a LinkageError.
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c != null) {
                return c;
            }
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                byte[] b = in.readAllBytes();
                return defineClass(name, b, 0, b.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
