/*
 * Four request states, start, end, error and success, declared in that order.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public enum ViewStatus {
    START_REQUEST,END_REQUEST,ERROR_REQUEST,SUCCESS_REQUEST
}
