// Stand-in for the Firebase database registrar; the database is not rebuilt. Its factory returns
// a component that holds the container it got.
package com.google.firebase.database;

public class DatabaseRegistrar {

    public final components.ComponentSource container;

    private DatabaseRegistrar(components.ComponentSource container) {
        this.container = container;
    }

    public static Object a(components.ComponentSource container) {
        return new DatabaseRegistrar(container);
    }
}
