/*
 * Fetches sticker categories and then each category's stickers, and reports them to a listener as
 * a list of PasterGroup objects. start picks one of two request paths from a flag read in the
 * constructor: the DataService path or the MaterialModel path. Both send one list request per
 * category and count finished replies in mRetrieveCount. onLoaderSuccess is called when that count
 * reaches the number of categories. The counter is reset at the start of each batch.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.param.MaterialBaseParams;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.orange.LabOrangeHelper;
import com.taobao.taopai2.material.MaterialModel;
import com.taobao.taopai2.material.business.materialcategory.CategoryInfo;
import com.taobao.taopai2.material.business.materialdetail.MaterialDetailBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PasterGroupLoader {

    public interface OnPasterLoaderListener {

        void onLoaderSuccess(List<PasterGroup> collect);

        void onLoaderFail(String s);
    }

    private Context mContext;
    private TaopaiParams params;
    /**
     * Number of per-category replies handled so far in the current batch; it is compared with the
     * category count to detect the last reply.
     */
    private int mRetrieveCount;
    private static final String TAG = "PasterGroupLoader";
    /**
     * Chooses the request path; the initial true is replaced in the constructor by the
     * LabOrangeHelper flag.
     */
    private boolean mUseNewMaterial = true;

    public PasterGroupLoader(Context context, TaopaiParams params) {
        this.mContext = context;
        this.params = params;
        mUseNewMaterial = LabOrangeHelper.isUseMaterialNewRequest();
    }

    public void start(OnPasterLoaderListener listener) {
        if (mUseNewMaterial) {
            requestByNewApi(listener);
        } else {
            requestByOldApi(listener);
        }
    }

    /**
     * After the category list arrives, each category gets a placeholder group in a LinkedHashMap,
     * so the final list keeps category order whichever reply comes first. Each reply replaces its
     * placeholder with a named group, and the success callback fires once mRetrieveCount equals
     * the number of types.
     */
    private void requestByOldApi(OnPasterLoaderListener listener) {
        DataService.newInstance().getMaterialTypes(5, params.bizLine,
                params.getImageStickerTemplateId(), MaterialVerHelper.getVer(mContext))
                .subscribe((materialTypes, throwable) -> {
                    if (materialTypes != null) {
                        mRetrieveCount = 0;
                        if (materialTypes.isEmpty()) {
                            listener.onLoaderSuccess(new ArrayList<PasterGroup>());
                            return;
                        }
                        Map<MaterialType, PasterGroup> map = new LinkedHashMap<>(6);

                        for (MaterialType type : materialTypes) {
                            // The placeholder fixes this type's position in insertion order; the
                            // later put keeps that position because the key already exists.
                            map.put(type, new PasterGroup());
                            DataService.newInstance().getMaterialDatas(null, 1, 200, 5,
                                    Long.valueOf(params.getImageStickerTemplateId()), type.categoryId, MaterialVerHelper.getVer(mContext))
                                    .subscribe((pasterDatas, throwable1) -> {
                                        if (pasterDatas != null && pasterDatas.items != null) {
                                            List<Paster> all = new ArrayList<>();
                                            for (PasterItemBean item : pasterDatas.items) {
                                                Paster paster = new Paster();
                                                paster.setImgUrl(item.coverUrl);
                                                paster.setResourceUrl(item.zipUrl);
                                                all.add(paster);
                                            }
                                            PasterGroup group = new PasterGroup();
                                            group.setName(type.name);
                                            group.setList(all);
                                            map.put(type, group);

                                            // Counted after the group is stored, so the map
                                            // already holds this reply's group when the callback
                                            // fires.
                                            mRetrieveCount++;
                                            if (mRetrieveCount == materialTypes.size()) {
                                                listener.onLoaderSuccess(new ArrayList<PasterGroup>(map.values()));
                                            }
                                        } else if (throwable1 != null) {
                                            listener.onLoaderFail(throwable1.getMessage());
                                        } else {
                                            listener.onLoaderFail("no error");
                                        }
                                    });
                        }
                    } else if (throwable != null) {
                        listener.onLoaderFail(throwable.getMessage());
                    } else {
                        listener.onLoaderFail("no error");
                    }
                });
    }

    /**
     * Normalizes bizLine and bizScene with adjustBizParam for the category request, then requests
     * every category's list. If the category list is null, the throwable's message is reported, or
     * the literal "no error" when there is no throwable.
     */
    private void requestByNewApi(OnPasterLoaderListener listener) {
        String bizLine = MaterialBaseParams.adjustBizParam(params.bizLine);
        String bizScene = MaterialBaseParams.adjustBizParam(params.bizScene);

        MaterialModel.newInstance(mContext, bizLine, bizScene).getMaterialCategories(params.getImageStickerTemplateId(), 5)
                .subscribe(((categoryInfos, throwable) -> {
                    if (categoryInfos != null) {
                        requestAllCategoryData(categoryInfos, listener);
                    } else if (throwable != null) {
                        listener.onLoaderFail(throwable.getMessage());
                    } else {
                        listener.onLoaderFail("no error");
                    }
                }));
    }

    /**
     * Groups are added in reply order and sorted once the last reply arrives. The list requests
     * pass params.bizLine and params.bizScene as they stand, not the adjusted values.
     */
    private void requestAllCategoryData(List<CategoryInfo> categoryInfos, OnPasterLoaderListener listener) {
        List<PasterGroup> pasterGroupList = new ArrayList<>();
        mRetrieveCount = 0;
        if (categoryInfos.isEmpty()) {
            listener.onLoaderSuccess(pasterGroupList);
            return;
        }
        for (CategoryInfo info : categoryInfos) {
            MaterialModel.newInstance(mContext, params.bizLine, params.bizScene)
                    .getMaterialList(params.getImageStickerTemplateId(), String.valueOf(info.categoryId), 1, 50, 640, "")
                    .subscribe((materialListResponse, throwable) -> {
                        if (materialListResponse != null && materialListResponse.materialList != null) {
                            List<Paster> all = new ArrayList<>();
                            for (MaterialDetailBean detail : materialListResponse.materialList) {
                                Paster paster = new Paster();
                                paster.setImgUrl(detail.getLogoUrl());
                                paster.setResourceUrl(detail.resourceUrl);
                                all.add(paster);
                            }
                            PasterGroup group = new PasterGroup();
                            group.setName(info.name);
                            int priority = 0;
                            // A priority that is missing or not a whole number falls back to 0
                            // instead of dropping the group.
                            try {
                                priority = Integer.parseInt(info.priority);
                            } catch (Throwable t) {
                            }
                            group.setPriority(priority);
                            group.setList(all);
                            pasterGroupList.add(group);

                            // One counter is shared by all replies of this batch; the sort and the
                            // success callback run when it reaches categoryInfos.size().
                            mRetrieveCount++;
                            if (mRetrieveCount == categoryInfos.size()) {
                                // Sorts by descending priority, so priorities 2, 10, 0 become 10,
                                // 2, 0. Groups with equal priority keep their reply order because
                                // Collections.sort is stable.
                                java.util.Collections.sort(pasterGroupList, (o1, o2) -> o2.getPriority() - o1.getPriority());
                                listener.onLoaderSuccess(pasterGroupList);
                            }

                        } else if (throwable != null) {
                            listener.onLoaderFail(throwable.getMessage());
                        } else {
                            listener.onLoaderFail("no error");
                        }
                    });
        }
    }

}
