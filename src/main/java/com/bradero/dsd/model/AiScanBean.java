/*
 * Scan screen data: the user's ranking number, a list of check tasks and a rank list. It has
 * getters only, so the objects are filled from the reply rather than built in code.
 */
package com.bradero.dsd.model;

import java.util.List;

public class AiScanBean {
    private int ranking;
    private List<TasksBean> tasks;
    private List<RankBean> rank;

    public int getRanking() {
        return ranking;
    }

    public List<TasksBean> getTasks() {
        return tasks;
    }

    public List<RankBean> getRank() {
        return rank;
    }

    /**
     * A check task with its id, display name and image.
     */
    public static class TasksBean {
        private String id;
        private String name;
        private String image;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * One rank entry with rn, an image, a name and an int count.
     */
    public static class RankBean {
        private int rn;
        private String image;
        private String name;
        private int count;

        public int getRn() {
            return rn;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
