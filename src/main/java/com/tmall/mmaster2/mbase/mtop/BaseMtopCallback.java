/*
 * Implements every IMtopCallback method as a no-op, and processResultOnBackground returns the
 * parsed result unchanged, so subclasses override only what they need.
 */
package com.tmall.mmaster2.mbase.mtop;

public class BaseMtopCallback<T> implements IMtopCallback<T>{

    @Override
    public void onFinish(boolean isSuccess, T returnData, MMtop<T> mtp, MtopException e) {

    }

    @Override
    public void onCancel(MMtop<T> mMtp) {

    }

    @Override
    public T processResultOnBackground(MMtop<T> mtp, T returnData) throws MtopException {
        return returnData;
    }

}
