/* Stand-in for the description of a mini-program package. The stand-in container loads no package, so TinyApp.getData answers none. */
package com.alibaba.ariver.resource.api.models;

public class AppModel {

    public static class AppInfoModel {
        private String developerVersion;

        public String getDeveloperVersion() {
            return developerVersion;
        }
    }

    private AppInfoModel appInfoModel;

    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }
}
