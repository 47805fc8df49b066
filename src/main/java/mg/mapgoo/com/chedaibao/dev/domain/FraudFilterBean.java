package mg.mapgoo.com.chedaibao.dev.domain;

/** Item of a FraudFilterSection row; no caller reads anything from it yet. */
public class FraudFilterBean {
}
