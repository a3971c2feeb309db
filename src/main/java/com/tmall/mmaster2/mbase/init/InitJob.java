/*
 * Base for one unit of startup work run by InitFlow. setup gives the job its name, priority and
 * dependency names, the flow attaches itself through setFlow at registration, and run wraps the
 * subclass's execute, treating a false result or an exception as failure and reporting the outcome
 * to the flow.
 */
package com.tmall.mmaster2.mbase.init;

import android.os.SystemClock;

import com.tmall.mmaster2.mbase.app.MProcess;
import com.tmall.mmaster2.mbase.log.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class InitJob implements Runnable {

  private final static String TAG = "InitJob";

  public final static int JOB_STATUS_IDLE = 0;
  public final static int JOB_STATUS_PENDING = 1;
  public final static int JOB_STATUS_RUNNING = 2;
  public final static int JOB_STATUS_FINISH = 3;
  public final static int JOB_STATUS_FAIL = 4;

  protected String name;
  protected int priority = 0;
  protected Set<String> dependencies = null;
  int status = JOB_STATUS_IDLE;
  private InitFlow flow = null;

  /**
   * Dependencies accumulate: a second call adds names to the existing set, and null leaves it
   * unchanged.
   */
  public void setup(String name, int priority, String[] dependencies) {
    this.name = name;
    this.priority = priority;

    if (dependencies != null) {
      if (this.dependencies == null) {
        this.dependencies = new HashSet<>();
      }

      this.dependencies.addAll(Arrays.asList(dependencies));
    }
  }

  void setFlow(InitFlow flow) {
    if (flow == null) {
      throw new RuntimeException("duplicate to set flow!");
    }

    this.flow = flow;
  }

  public String getName() {
    return name;
  }

  public int getPriority() {
    return priority;
  }

  /**
   * Needs the flow set at registration; stops at the first dependency that is not finished,
   * including names the flow does not know.
   */
  boolean isDependenciesFinished() {
    if (dependencies == null || dependencies.size() == 0) {
      return true;
    }

    boolean finished = true;

    for (String dependency : this.dependencies
      ) {
      if (!flow.isJobFinished(dependency)) {
        finished = false;
        break;
      }
    }

    return finished;
  }

  @Override
  public void run() {
    long timestamp = SystemClock.elapsedRealtime();
    boolean success = false;

    try {
      success = execute();
      Log.d(TAG, "[" + name + "] finish. cost:" + (SystemClock.elapsedRealtime() - timestamp));
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Reached after success, a false result or a caught exception, so the flow hears about each of
    // these outcomes.
    flow.onJobFinished(this, success);
  }

  public abstract boolean execute();

  /**
   * Package-private, so only subclasses in this package can move a job to the UI thread; such jobs
   * are left out of the latch count.
   */
  boolean isRuninMainThread() {
    return false;
  }

  public boolean matchProcess(MProcess process) {
    return true;
  }
}
