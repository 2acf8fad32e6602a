#!/usr/bin/env python3
"""Writes the sample Bibles under src/main/assets/bibles: for each, the catalogue (<assetPath>.xml)
and one text file per chapter, at the paths ChapterNavigator.getChapterPath builds:
bibles/<assetPath>/<part path>/<enc(Book)>/<enc(Book + chapter + ".txt")>, where enc is
StringCodec.encode (every char + 7, then hex). Run it after changing CHAPTERS."""
import os, shutil

ROOT = os.path.join(os.path.dirname(__file__), "..", "src", "main", "assets", "bibles")

def enc(s):
    return "".join(chr(ord(c) + 7) for c in s).encode("utf-8").hex()

# (part path, book, chapter) -> paragraphs; a paragraph is "<verse number> <text>", a title row
# starts with the book emoji, "†" starts the footnote part ("<index>,<text>"), "@[H430@]" is the
# Strong's number of the word before it (the KJV catalogue says strongs="true"), "@6" and "@5"
# enclose the words that the red-letter setting colours.
CHAPTERS = {
    ("ot", "Genesis", 1): [
        "\U0001F4D6 The Creation",
        "1 In the beginning@[H7225@] God@[H430@] created@[H1254@] the heaven@[H8064@] and the earth@[H776@].",
        "2 And the earth@[H776@] was without form, and void; and darkness was upon the face of the deep."
        " And the Spirit of God@[H430@] moved upon the face of the waters.†1,Or hovered over the waters",
        "3 And God said, @6Let there be light@5: and there was light.",
        "4 And God saw the light, that it was good: and God divided the light from the darkness.",
        "5 And God called the light Day, and the darkness he called Night."
        " And the evening and the morning were the first day.",
    ],
    ("ot", "Genesis", 2): [
        "1 Thus the heavens and the earth were finished, and all the host of them.",
        "2 And on the seventh day God ended his work which he had made;"
        " and he rested on the seventh day from all his work which he had made.",
        "3 And God blessed the seventh day, and sanctified it.",
    ],
    ("nt", "Matthew", 1): [
        "\U0001F4D6 The Genealogy of Jesus",
        "1 The book of the generation of Jesus@[G2424@] Christ, the son@[G5207@] of David, the son of Abraham@[G11@].",
        "2 Abraham@[G11@] begat Isaac; and Isaac begat Jacob; and Jacob begat Judas and his brethren;",
    ],
    ("ap", "1 Esdras", 1): [
        "1 And Josias held the feast of the passover in Jerusalem unto his Lord,"
        " and offered the passover the fourteenth day of the first month;",
    ],
}

CATALOGUE = """<?xml version="1.0" encoding="utf-8"?>
<bible name="King James Version" shortName="KJV" assetPath="kjv" extPath="kjv" encrypted="false"
    strongs="true" copyrightLong="King James Version (1769), public domain." copyrightShort="KJV"
    fonts="" version="1" audio="1" locale="en">
  <part name="Old Testament" codeName="OT" path="ot" pos="0">
    <book name="Genesis" abbreviation="Genesis" chapters="2" pos="0"/>
  </part>
  <part name="New Testament" codeName="NT" path="nt" pos="1">
    <book name="Matthew" abbreviation="Matthew" chapters="1" pos="0"/>
  </part>
  <part name="Apocrypha" codeName="AP" path="ap" pos="2" hasAudio="false">
    <book name="1 Esdras" abbreviation="1 Esdras" chapters="1" pos="0"/>
  </part>
</bible>
"""

# A second Bible with the same books in plain words, so switching, split and compare show two texts.
PLAIN_CHAPTERS = {
    ("ot", "Genesis", 1): [
        "\U0001F4D6 God Makes the World",
        "1 First of all, God made the sky and the land.",
        "2 The land had no shape and nothing lived on it. Deep water covered it and it was dark,"
        " and the Spirit of God was moving over the water.",
        "3 God said, Let there be light, and light began to shine.",
        "4 God saw that the light was good, and he set the light apart from the dark.",
        "5 God named the light day and the dark night. Evening came and then morning: the first day.",
    ],
    ("ot", "Genesis", 2): [
        "1 So the sky and the land and everything in them were complete.",
        "2 By the seventh day God had finished his work, and on that day he rested.",
        "3 God blessed the seventh day and made it holy.",
    ],
    ("nt", "Matthew", 1): [
        "\U0001F4D6 The Family Line of Jesus",
        "1 This is the family record of Jesus the Messiah, who came from David and from Abraham.",
        "2 Abraham was the father of Isaac, Isaac the father of Jacob, and Jacob the father of Judah"
        " and his brothers.",
    ],
    ("ap", "1 Esdras", 1): [
        "1 Josiah kept the Passover in Jerusalem for his Lord, on the fourteenth day of the first month.",
    ],
}

PLAIN_CATALOGUE = CATALOGUE.replace(
    'name="King James Version" shortName="KJV" assetPath="kjv" extPath="kjv"',
    'name="Plain English Bible" shortName="PEB" assetPath="peb" extPath="peb"').replace(
    'copyrightLong="King James Version (1769), public domain." copyrightShort="KJV"',
    'copyrightLong="Plain English Bible, sample text." copyrightShort="PEB"').replace(
    'strongs="true"', 'strongs="false"').replace('audio="1"', 'audio=""')

BIBLES = [("kjv", CATALOGUE, CHAPTERS), ("peb", PLAIN_CATALOGUE, PLAIN_CHAPTERS)]

if __name__ == "__main__":
    shutil.rmtree(ROOT, ignore_errors=True)
    os.makedirs(ROOT)
    for path, catalogue, chapters in BIBLES:
        with open(os.path.join(ROOT, path + ".xml"), "w", encoding="utf-8") as f:
            f.write(catalogue)
        for (part, book, chapter), paragraphs in chapters.items():
            folder = os.path.join(ROOT, path, part, enc(book))
            os.makedirs(folder, exist_ok=True)
            with open(os.path.join(folder, enc(f"{book}{chapter}.txt")), "w", encoding="utf-8") as f:
                f.write("\n\n".join(paragraphs))
