/*
 * Wraps a list of SettingEntity items; the m prefix is stripped, so Lombok generates getList and
 * setList.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.interf.IProguardKeeper;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = {"m"})
public class HybridSetting implements IProguardKeeper {
    private List<SettingEntity> mList;
}
