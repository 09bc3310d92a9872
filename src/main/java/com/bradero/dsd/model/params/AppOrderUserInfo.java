package com.bradero.dsd.model.params;

import java.util.List;

/**
 * Body of api/v2/app/order/{id}: phones of the users who get the app; left empty on a renewal.
 */
public class AppOrderUserInfo {
    private List<String> users;

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
