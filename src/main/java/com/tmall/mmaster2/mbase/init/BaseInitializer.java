/*
 * Template for a startup phase: execute builds a fresh InitFlow named by getTag, lets setup
 * register jobs, then starts it; await needs execute first.
 */
package com.tmall.mmaster2.mbase.init;

public abstract class BaseInitializer {

  private static final String TAG = "BaseInitializer";
  protected InitFlow flow;

  public void execute() {
    flow = new InitFlow(getTag());

    setup();

    flow.start();
  }

  public void await() {

    flow.await();
  }

  protected abstract String getTag();

  protected abstract void setup();
}
