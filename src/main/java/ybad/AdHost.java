package ybad;

/** The screen that hosts an ad's views and takes their events. */
public interface AdHost {
}
