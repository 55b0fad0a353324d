package app.item.rating;

/** The rating groups that product comments are filtered by. */
public enum RatingLevel {
    ALL, GOOD, MIDDLE, POOR
}
