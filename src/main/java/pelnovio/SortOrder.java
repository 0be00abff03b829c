package pelnovio;

/**
 * The names are persisted as strings by PelnoVio, so renaming a constant makes stored sort
 * orders stop matching.
 */
public enum SortOrder { DESC, ASC }
