/*
 * Keeps a process-wide reference to the running Application so any code can reach it through
 * getInstance(). It also carries four mutable string fields that callers write and read through
 * plain setters and getters. Nothing is persisted, so the values last only as long as the process.
 */
package dorlevia.puntify;

import android.app.Application;

/**
 * Holds the details of the recipe opened last, so that its tabs can read them.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private String description, affiliate_link, prediction, time;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned only here, so getInstance() returns null until the framework has
        // created the Application.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAffiliate_link() {
        return affiliate_link;
    }

    public void setAffiliate_link(String affiliate_link) {
        this.affiliate_link = affiliate_link;
    }

    public String getPrediction() {
        return prediction;
    }

    public void setPrediction(String prediction) {
        this.prediction = prediction;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
