/*
 * Base job that matches every process; subclasses override matchProcess to limit themselves to
 * MProcess.Main.
 */
package com.tmall.mmaster2.application.init;

import com.tmall.mmaster2.mbase.app.MProcess;
import com.tmall.mmaster2.mbase.init.InitJob;

public abstract class MAbsInitJob extends InitJob {

    @Override
    public boolean matchProcess(MProcess process) {
        return true;
    }

}
