/*
 * Pairs one ModelPCVideoData object with a list of ModelPCVideoList.
 */
package net.melvono.tugui.model;

import java.util.List;

public class ModelPCVideo extends ModelBase {
    public ModelPCVideoData data;
    public List<ModelPCVideoList> lists;
}
