/*
 * Base for work that either runs inline or goes to the TaskExecutor singleton, with its scheduling
 * options held in public fields. Subclasses implement run() and store their output through
 * setResult.
 */
package com.ishumei.task;

public abstract class DelayableTask<T> implements Runnable {

    public boolean async = false;
    public int priority = -1;
    public boolean persistent = false;
    public long delayMillis = 0;

    public boolean foreground = false;

    public T result = null;

    public DelayableTask(boolean async, int priority) {
        this.async = async;
        this.priority = priority;
        persistent = false;
        delayMillis = 0;
        foreground = false;
    }

    public DelayableTask(boolean async, int priority, boolean persistent, long delayMillis, boolean foreground) {
        this.async = async;
        this.priority = priority;
        this.persistent = persistent;
        this.delayMillis = delayMillis;
        this.foreground = foreground;
    }

    /**
     * When async is false, run() happens on the caller's thread, so anything it stores via
     * setResult is in place once execute returns. Otherwise the current field values are passed to
     * the executor along with the task.
     */
    public final void execute() {
        if (!async) {
            run();
        } else {
            TaskExecutor.getInstance().submit(this, priority, persistent, delayMillis, foreground);
        }
    }

    public final void setResult(T result) {
        this.result = result;
    }

}
