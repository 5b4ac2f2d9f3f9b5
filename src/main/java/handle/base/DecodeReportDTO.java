package handle.base;

import java.util.List;

/**
 * A decoded deviceReq data report: whether more packets follow, and its service entries.
 */
public class DecodeReportDTO extends DecodeDTO {

    /**
     * 是否还有下一个包
     */
    private int hasMore;

    /**
     * 服务数据列表
     */
    private List<DecodeDataDTO> data;

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<DecodeDataDTO> getData() {
        return data;
    }

    public void setData(List<DecodeDataDTO> data) {
        this.data = data;
    }

}
