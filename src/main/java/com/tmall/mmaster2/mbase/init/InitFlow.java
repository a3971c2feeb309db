/*
 * Runs InitJob objects as a dependency graph. registerJob keeps jobs for the current process and
 * records, for each dependency name, which jobs wait on it. start then dispatches jobs in
 * ascending priority order, running those whose dependencies are finished and parking the rest as
 * pending. Each job reports through onJobFinished, which counts down the latch that await blocks
 * on and either releases dependents whose dependencies are now all finished or fails them in a
 * cascade. Calls go registerJob for every job, then start, then await.
 */
package com.tmall.mmaster2.mbase.init;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.MTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A flow which manages a list of {@link InitJob}, will start the jobs by the priority, and a job
 * will start
 * if all of its dependencies finished running.
 */
public class InitFlow {

  private final static String TAG = "InitFlow";
  /**
   * Shared by every InitFlow: one thread per available processor, so with 8 cores at most 8
   * background jobs run at once and the rest queue.
   */
  private static final int NUM_THREAD_COUNT = Runtime.getRuntime().availableProcessors();
  private static final ExecutorService FLOW_EXECUTOR = Executors
    .newFixedThreadPool(NUM_THREAD_COUNT,
      new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
          Thread thread = new Thread(Thread.currentThread().getThreadGroup(), r, "application-init",
            0);
          thread.setPriority(Thread.MAX_PRIORITY);
          return thread;
        }
      });

  private Map<String, InitJob> jobs = new HashMap<>();
  private Map<String, InitJob> pendingJobs = new HashMap<>();
  /**
   * Reverse edges from a dependency name to the jobs listing it, so a finishing job finds its
   * dependents without scanning all jobs.
   */
  private Map<String, ArrayList<String>> jobDependenciesInfo = new HashMap<>();
  private MTimer timer;
  private CountDownLatch countDownLatch;

  private String tag;

  public InitFlow(String tag) {
    timer = MTimer.getTimer(tag);
    this.tag = tag;
  }

  public void registerJob(InitJob job) {
    if (TextUtils.isEmpty(job.name)) {
      throw new RuntimeException("must specify initJob.name!");
    }

    // Jobs for other processes never enter jobs, so anything depending on them is failed by start
    // as unrunnable.
    if (!job.matchProcess(AppInfo.getProcess())) {
      return;
    }

    job.setFlow(this);

    jobs.put(job.name, job);

    if (job.dependencies != null) {
      for (String dependency : job.dependencies
        ) {
        ArrayList<String> jobNames = jobDependenciesInfo.get(dependency);
        if (jobNames == null) {
          jobNames = new ArrayList<>();
          jobDependenciesInfo.put(dependency, jobNames);
        }

        jobNames.add(job.name);
      }
    }
  }

  /**
   * Only FINISH counts; running, pending, failed or unknown names give false, an unknown name also
   * logging an error.
   */
  public boolean isJobFinished(String jobName) {
    InitJob job = jobs.get(jobName);
    if (job != null) {
      return job.status == InitJob.JOB_STATUS_FINISH;
    }
    else {
      Log.e(TAG, "job:" + jobName + " not found!");
    }
    return false;
  }

  /**
   * While start holds this monitor, a job that finishes early blocks here until every pending job
   * is recorded, so no dependent is missed.
   */
  synchronized void onJobFinished(InitJob job, boolean success) {
    job.status = success ? InitJob.JOB_STATUS_FINISH : InitJob.JOB_STATUS_FAIL;
    if (!success) {
      Log.e(TAG, "job fail:" + job.name);
    }

    countDownLatch.countDown();
    // A failed job is not FINISH, so its pending dependents are failed in turn.
    if (success) {
      executePendingJobs(job);
    }
    else {
      failPendingJobs(job);
    }
  }

  /**
   * Recurses through onJobFinished on the same thread, which the reentrant monitor allows: if C
   * needs B and B needs A, A failing fails B, then C. Removing each job from pendingJobs first
   * stops a second failure.
   */
  private synchronized void failPendingJobs(InitJob failedJob) {
    ArrayList<String> pendingJobNames = jobDependenciesInfo.get(failedJob.name);
    if (pendingJobNames != null) {
      for (String pendingJobName : pendingJobNames) {
        InitJob pendingJob = pendingJobs.remove(pendingJobName);
        if (pendingJob != null) {
          onJobFinished(pendingJob, false);
        }
      }
    }
  }

  /**
   * A missing or failed dependency can never become FINISH, so the job would wait forever; pending
   * or running dependencies return false.
   */
  private boolean hasUnrunnableDependency(InitJob job) {
    if (job.dependencies == null) {
      return false;
    }
    for (String dependency : job.dependencies) {
      InitJob dependencyJob = jobs.get(dependency);
      if (dependencyJob == null || dependencyJob.status == InitJob.JOB_STATUS_FAIL) {
        return true;
      }
    }
    return false;
  }

  private void executeJob(InitJob job) {
    job.status = InitJob.JOB_STATUS_RUNNING;

    if (job.isRuninMainThread()) {
      Async.runOnUiThread(job);
    }
    else {
      FLOW_EXECUTOR.submit(job);
    }
  }

  /**
   * A job with several dependencies is checked after each one finishes and runs after the last; C
   * needing A and B starts after the second.
   */
  private synchronized void executePendingJobs(InitJob finishedJob) {
    ArrayList<String> pendingJobNames = jobDependenciesInfo.get(finishedJob.name);
    if (pendingJobNames != null && pendingJobNames.size() > 0) {
      for (String pendingJobName : pendingJobNames
        ) {
        InitJob pendingJob = pendingJobs.get(pendingJobName);
        if (pendingJob != null && pendingJob.isDependenciesFinished()) {
          executeJob(pendingJob);
          pendingJobs.remove(pendingJobName);
        }
      }
    }
  }

  public synchronized void start() {
    timer.addPoint("start");

    SparseArray<Set<InitJob>> jobByPriority = new SparseArray<>();
    Set<Integer> priorities = new HashSet<>();
    // Only background jobs are counted here, and this count sizes the latch.
    int jobThreadsNum = 0;
    for (InitJob job : jobs.values()) {

      if (!job.isRuninMainThread()) {
        jobThreadsNum++;
      }

      Set<InitJob> jobList = jobByPriority.get(job.priority);
      if (jobList == null) {
        jobList = new HashSet<>();
        jobByPriority.put(job.priority, jobList);
      }

      jobList.add(job);

      priorities.add(job.priority);
    }

    ArrayList<Integer> priorityList = new ArrayList<>(priorities);

    // Lower values dispatch first: priorities 5, -1 and 0 go out as -1, 0, 5. Pool jobs may still
    // finish in any order.
    Collections.sort(priorityList, (o1, o2) -> o1.compareTo(o2));

    countDownLatch = new CountDownLatch(jobThreadsNum);

    for (Integer priority : priorityList
      ) {
      for (InitJob job : jobByPriority
        .get(priority)) {
        if (job.isDependenciesFinished()) {
          executeJob(job);
        }
        else {
          job.status = InitJob.JOB_STATUS_PENDING;
          pendingJobs.put(job.name, job);
        }
      }
    }

    // Iterates a copy because cascades remove entries; containsKey skips jobs an earlier cascade
    // in this loop already failed.
    for (InitJob job : new ArrayList<>(pendingJobs.values())) {
      if (pendingJobs.containsKey(job.name) && hasUnrunnableDependency(job)) {
        pendingJobs.remove(job.name);
        onJobFinished(job, false);
      }
    }
  }

  /**
   * Must follow start, which creates the latch; on interrupt the finish point is not recorded.
   */
  public void await() {
    try {
      countDownLatch.await();
      timer.addPoint("finish");
      timer.print();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
