/*
 * View side of car search: receives the search results to build the car list from.
 */
package mg.mapgoo.com.chedaibao.dev.targets.view;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;

public interface CarListView {
    void initCarList(List<SearchBean> searchBeanList);
}
