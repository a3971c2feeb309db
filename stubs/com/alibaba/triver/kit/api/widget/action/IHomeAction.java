/* Stand-in for the title bar action type of the home control (a marker); TRiverTitleView finds actions by this type. */
package com.alibaba.triver.kit.api.widget.action;

public interface IHomeAction {

}
