/*
 * Builds an analytics event as a fixed set of optional fields and turns it into the parameter map
 * sent for it. Callers fill an EventParams.Builder through chained setters, then call build to
 * copy the values into a new instance. They then call toMap, which renames param1 to param19 to
 * the keys b1 to b19. String fields left null are dropped from the map, while the two int fields,
 * eventId and jsonParam are always present.
 */
package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

public class EventParams {
    private String eventId;

    /**
     * param1 to param17 are sent as b1 to b17, and only when they are not null.
     */
    private String param1;

    private String param2;

    private String param3;

    private String param4;

    private String param5;

    private String param6;

    private String param7;

    private String param8;

    private String param9;

    private String param10;

    private String param11;

    private String param12;

    private String param13;

    private String param14;

    private String param15;

    private String param16;

    private String param17;

    /**
     * The int fields have no unset state: when the setter is never called they hold 0 and are
     * still sent.
     */
    private int param18;

    private int param19;

    private String jsonParam;

    /**
     * Copies every builder field once; setters called on the builder afterwards do not change an
     * instance already built.
     */
    private EventParams(Builder builder) {
        eventId = builder.eventId;
        param1 = builder.param1;
        param2 = builder.param2;
        param3 = builder.param3;
        param4 = builder.param4;
        param5 = builder.param5;
        param6 = builder.param6;
        param7 = builder.param7;
        param8 = builder.param8;
        param9 = builder.param9;
        param10 = builder.param10;
        param11 = builder.param11;
        param12 = builder.param12;
        param13 = builder.param13;
        param14 = builder.param14;
        param15 = builder.param15;
        param16 = builder.param16;
        param17 = builder.param17;
        param18 = builder.param18;
        param19 = builder.param19;
        jsonParam = builder.jsonParam;
    }

    /**
     * Example: a builder with only setEventId("e1") and setParam2("x") yields eventId=e1, b2=x,
     * b18=0, b19=0 and jsonParam=null. A new map is returned on each call.
     */
    public Map<String,Object> toMap(){
        Map<String,Object> params = new HashMap<>();
        params.put("eventId", eventId);
        putIfNotNull(params, "b1", param1);
        putIfNotNull(params, "b2", param2);
        putIfNotNull(params, "b3", param3);
        putIfNotNull(params, "b4", param4);
        putIfNotNull(params, "b5", param5);
        putIfNotNull(params, "b6", param6);
        putIfNotNull(params, "b7", param7);
        putIfNotNull(params, "b8", param8);
        putIfNotNull(params, "b9", param9);
        putIfNotNull(params, "b10", param10);
        putIfNotNull(params, "b11", param11);
        putIfNotNull(params, "b12", param12);
        putIfNotNull(params, "b13", param13);
        putIfNotNull(params, "b14", param14);
        putIfNotNull(params, "b15", param15);
        putIfNotNull(params, "b16", param16);
        putIfNotNull(params, "b17", param17);
        putIfNotNull(params, "b18", param18);
        putIfNotNull(params, "b19", param19);
        // jsonParam is put directly, so its key exists even when the value is null, just like
        // eventId.
        params.put("jsonParam", jsonParam);
        return params;
    }

    /**
     * int arguments arrive boxed and so are never null; the check only filters the String fields.
     */
    private void putIfNotNull(Map<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key,value);
        }
    }

    public static class Builder {


        /**
         * Builder fields are package-private and start as null or 0; each setter returns the
         * builder itself, so calls can be chained in any order.
         */
        String eventId;

        String param1;

        String param2;

        String param3;

        String param4;

        String param5;

        String param6;

        String param7;

        String param8;

        String param9;

        String param10;

        String param11;

        String param12;

        String param13;

        String param14;

        String param15;

        String param16;

        String param17;

        int param18;

        int param19;

        String jsonParam;

        public Builder setParam3(String param3) {
            this.param3 = param3;
            return this;
        }

        public Builder setParam7(String param7) {
            this.param7 = param7;
            return this;
        }

        public Builder setParam15(String param15) {
            this.param15 = param15;
            return this;
        }

        public Builder setParam6(String param6) {
            this.param6 = param6;
            return this;
        }

        public Builder setParam13(String param13) {
            this.param13 = param13;
            return this;
        }

        public Builder setParam17(String param17) {
            this.param17 = param17;
            return this;
        }

        public Builder setParam16(String param16) {
            this.param16 = param16;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setParam12(String param12) {
            this.param12 = param12;
            return this;
        }

        public Builder setParam9(String param9) {
            this.param9 = param9;
            return this;
        }

        public Builder setParam2(String param2) {
            this.param2 = param2;
            return this;
        }

        public Builder setParam10(String param10) {
            this.param10 = param10;
            return this;
        }

        public Builder setParam8(String param8) {
            this.param8 = param8;
            return this;
        }

        public Builder setParam14(String param14) {
            this.param14 = param14;
            return this;
        }

        public Builder setParam11(String param11) {
            this.param11 = param11;
            return this;
        }

        public Builder setParam4(String param4) {
            this.param4 = param4;
            return this;
        }

        public Builder setParam1(String param1) {
            this.param1 = param1;
            return this;
        }

        public Builder setJsonParam(String jsonParam) {
            this.jsonParam = jsonParam;
            return this;
        }

        public Builder setParam5(String param5) {
            this.param5 = param5;
            return this;
        }

        public Builder setParam19(int param19) {
            this.param19 = param19;
            return this;
        }

        public Builder setParam18(int param18) {
            this.param18 = param18;
            return this;
        }

        /**
         * Each call makes a separate instance, so one builder can be reused, with its earlier
         * values, to produce several events.
         */
        public EventParams build(){
            return new EventParams(this);
        }
    }
}
