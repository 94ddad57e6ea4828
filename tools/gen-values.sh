#!/bin/bash
# Writes values/ids.xml (every id the code and layouts use) and values/public.xml (each declared
# resource pinned to the id the committed R.java gives it) into OUT, for aapt.
# Usage: tools/gen-values.sh R.java RESDIR SRCDIR... OUT
set -e
R="$1"; RES="$2"; OUT="${@: -1}"; SRCS=("${@:3:$#-3}")
mkdir -p "$OUT/values"
# type name value, from R.java (styleable left out: those are not resources)
awk '/public static final class [a-z]+ \{/ {t=$5} t!="styleable" && /public static final int [A-Za-z0-9_]+ = / {gsub(/;/,""); print t, $5, $7}' "$R" > "$OUT-r.txt"
{
  # ids used by code and layouts
  grep -rhoE 'R\.id\.[A-Za-z0-9_]+' "${SRCS[@]}" | sed 's/R\.id\./id /'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$RES" | sed -E 's|@\+?id/|id |'
  # resource files
  for f in "$RES"/*/*; do d=$(basename "$(dirname "$f")"); n=$(basename "$f"); echo "${d%%-*} ${n%%.*}"; done
  # values entries
  cat "$RES"/values*/*.xml | grep -oE '<(string|color|dimen|style|string-array|integer-array|array|attr|bool|integer|plurals)[^>]* name="[A-Za-z0-9_.]+"' |
    sed -E 's/<(string-array|integer-array)/<array/; s/<([a-z]+)[^>]* name="([^"]+)"/\1 \2/'
} | sort -u > "$OUT-used.txt"
awk 'NR==FNR {v[$1" "$2]=$3; next}
  { key=$1" "$2; gsub(/\./,"_",key) }
  key in v && !(key in done) { done[key]=1
    if ($1=="id") ids=ids "  <item type=\"id\" name=\"" $2 "\"/>\n"
    pub=pub sprintf("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $2, v[key]) }
  END { printf "<resources>\n%s</resources>\n", ids > OUTDIR "/values/ids.xml"
        printf "<resources>\n%s</resources>\n", pub > OUTDIR "/values/public.xml" }' OUTDIR="$OUT" "$OUT-r.txt" "$OUT-used.txt"
