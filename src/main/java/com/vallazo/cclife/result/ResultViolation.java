/*
 * Holds one violation query response: a numeric status, score and money totals, a count and the
 * Violation history list. Both isSuccess and getMessage interpret the same status field. The
 * static table maps known failure and no-record codes to display text. The class stands alone
 * rather than extending Result, so it has none of Result's members.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.Violation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultViolation {

    /**
     * Keyed by the status code written as a decimal string. It is filled once in the static block
     * when the class loads and is only read afterwards.
     */
    private static final Map<String, String> sResultStatus = new HashMap<String, String>();

    // 添加静态代码统一配置返回对应结果说明
    static {
        sResultStatus.put("1002", "app_id有误");
        sResultStatus.put("1003", "sign加密有误");
        sResultStatus.put("1004", "车牌号，汽车类型，违章城市 等字段不能为空");
        sResultStatus.put("1005", "carInfo有误");
        sResultStatus.put("2000", "无违章记录");
        sResultStatus.put("5000", "请求超时，请稍后重试");
        sResultStatus.put("5001", "交管局系统连线忙碌中，请稍后再试");
        sResultStatus.put("5002", "恭喜，当前城市交管局暂无您的违章记录");
        sResultStatus.put("5003", "数据异常，请重新查询");
        sResultStatus.put("5004", "系统错误，请稍后重试");
        sResultStatus.put("5005", "车辆查询数量超过限制");
        sResultStatus.put("5006", "你访问的速度过快, 请后再试");
        sResultStatus.put("5008", "输入的车辆信息有误，请查证后重新输入");
    }

    private int status;
    private int total_score;
    private int total_money;
    private int count;
    private List<Violation> historys;

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the total_score
     */
    public int getTotal_score() {
        return total_score;
    }

    /**
     * @param total_score
     *            the total_score to set
     */
    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    /**
     * @return the total_money
     */
    public int getTotal_money() {
        return total_money;
    }

    /**
     * @param total_money
     *            the total_money to set
     */
    public void setTotal_money(int total_money) {
        this.total_money = total_money;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count
     *            the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the historys
     */
    public List<Violation> getHistorys() {
        // A null history yields a new empty list on each call, so additions made to it are not
        // stored.
        return historys == null ? new ArrayList<Violation>() : historys;
    }

    /**
     * @param historys
     *            the historys to set
     */
    public void setHistorys(List<Violation> historys) {
        this.historys = historys;
    }

    public boolean isSuccess() {
        // Only 2001 counts as success. Codes such as 2000 or 5002 also describe having no records,
        // but they still return false here.
        return status == 2001;
    }

    public String getMessage() {
        // The expression status + "" turns 5004 into "5004" for the lookup. Codes missing from the
        // table, including the success code 2001, give null.
        return sResultStatus.get(status + "");
    }
}
