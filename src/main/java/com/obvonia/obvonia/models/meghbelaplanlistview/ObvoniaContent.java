/*
 * Read-side model for one content entry of a plan list, filled in by Gson from JSON whose
 * snake_case keys are bound to camelCase fields through @SerializedName. It links a plan id and an
 * ott id, keeps its timestamps as raw strings, and nests one ObvoniaPlanOtt object. No constructor
 * is declared, so the implicit no-arg one lets Gson create instances before it sets the fields.
 */
package com.obvonia.obvonia.models.meghbelaplanlistview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObvoniaContent {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("obvonia_plan_id")
    @Expose
    private Integer obvoniaPlanId;
    @SerializedName("obvonia_ott_id")
    @Expose
    private Integer obvoniaOttId;
    /**
     * Typed as Object, so Gson keeps whatever JSON shape arrives. A null stays null, and with
     * Gson's default settings a number becomes a Double and an object becomes a Map. Callers must
     * check the runtime type before casting.
     */
    @SerializedName("subscription_plan_id")
    @Expose
    private Object subscriptionPlanId;
    @SerializedName("type")
    @Expose
    private Integer type;
    /**
     * Untyped like subscriptionPlanId, so the same type checks apply before any use.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    /**
     * Kept as the raw JSON string; no date parsing happens in this class, and the same holds for
     * updatedAt.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("obvonia_plan_ott")
    @Expose
    private ObvoniaPlanOtt obvoniaPlanOtt;
    /**
     * Also left untyped, unlike obvoniaPlanOtt, which Gson maps into its own class.
     */
    @SerializedName("subscription_plan")
    @Expose
    private Object subscriptionPlan;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getObvoniaPlanId() {
        return obvoniaPlanId;
    }

    public void setObvoniaPlanId(Integer obvoniaPlanId) {
        this.obvoniaPlanId = obvoniaPlanId;
    }

    public Integer getObvoniaOttId() {
        return obvoniaOttId;
    }

    public void setObvoniaOttId(Integer obvoniaOttId) {
        this.obvoniaOttId = obvoniaOttId;
    }

    public Object getSubscriptionPlanId() {
        return subscriptionPlanId;
    }

    public void setSubscriptionPlanId(Object subscriptionPlanId) {
        this.subscriptionPlanId = subscriptionPlanId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public ObvoniaPlanOtt getObvoniaPlanOtt() {
        return obvoniaPlanOtt;
    }

    public void setObvoniaPlanOtt(ObvoniaPlanOtt obvoniaPlanOtt) {
        this.obvoniaPlanOtt = obvoniaPlanOtt;
    }

    public Object getSubscriptionPlan() {
        return subscriptionPlan;
    }

    public void setSubscriptionPlan(Object subscriptionPlan) {
        this.subscriptionPlan = subscriptionPlan;
    }

}
