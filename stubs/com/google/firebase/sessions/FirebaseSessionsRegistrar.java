// Stand-in for the Firebase sessions registrar; sessions are not rebuilt. Each factory returns a
// component that holds the container it got and names the factory.
package com.google.firebase.sessions;

public class FirebaseSessionsRegistrar {

    public final components.ComponentSource container;
    public final String factory;

    private FirebaseSessionsRegistrar(components.ComponentSource container, String factory) {
        this.container = container;
        this.factory = factory;
    }

    public static Object a(components.ComponentSource container) {
        return new FirebaseSessionsRegistrar(container, "a");
    }

    public static Object b(components.ComponentSource container) {
        return new FirebaseSessionsRegistrar(container, "b");
    }
}
