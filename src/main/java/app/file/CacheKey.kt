package app.file

/** A key of a file cache: keys that wrap the same file are equal (equals/hashCode). */
interface CacheKey
