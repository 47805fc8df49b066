/*
 * Adapts FraudFilterBean values and header titles into SectionEntity rows for a sectioned list.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import com.chad.library.adapter.base.entity.SectionEntity;

public class FraudFilterSection extends SectionEntity<FraudFilterBean> {
    public FraudFilterSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public FraudFilterSection(FraudFilterBean t) {
        super(t);
    }
}
