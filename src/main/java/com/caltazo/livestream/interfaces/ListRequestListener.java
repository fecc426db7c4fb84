/*
 * Request listener whose work step returns a list, which onRequestEnd then receives; both upcoming
 * fragments use it.
 */
package com.caltazo.livestream.interfaces;

import java.io.IOException;
import java.util.List;

public interface ListRequestListener<T> extends BaseRequestListener {

    List<T> onRequestExecute() throws IOException;

    void onRequestEnd(List<T> result);

}
