/*
 * Receives a request's outcome: a parsed response map or an error message.
 */
package app.network;

import java.util.HashMap;

public interface ApiCallback {

    void onSuccess(HashMap<String, Object> map);

    void onError(String err);

}
