/*
 * Keeps observers keyed by their runtime class, in insertion order, and notifies them only after
 * setChanged has been called. notifyObservers copies the observers into a typed array and clears
 * the flag while holding the instance lock, then passes the array to the subclass.
 */
package com.minolin.metronome.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Observable<T> {

    protected final Map<Class, T> observers = new LinkedHashMap<Class, T>();
    private boolean changed = false;

    public void addObserver(T observer) {
        synchronized (this){
            // A second observer of the same class replaces the first and keeps the first one's
            // place in the order.
            observers.put(observer.getClass(), observer);
        }
    }

    protected Collection<T> getObservers(){
        return observers.values();
    }

    protected synchronized void setChanged() {
        changed = true;
    }

    protected synchronized void clearChanged() {
        changed = false;
    }

    protected synchronized boolean hasChanged() {
        return changed;
    }

    protected void notifyObservers(){
        T[] observersSnapshot ;
        synchronized ( this ){
            if ( !hasChanged() ) {
                return;
            }

            observersSnapshot = getObservers().toArray(newArray());
            clearChanged();
        }
        // Runs outside the lock, so observers are notified from the snapshot while other threads
        // can still add observers.
        notifyObservers(observersSnapshot);
    }

    public T[] newArray() {
        return (T[])Array.newInstance(getObserverClass(), getObservers().size());
    }

    abstract protected Class<T> getObserverClass();

    abstract protected void notifyObservers(T[] observers);
}
